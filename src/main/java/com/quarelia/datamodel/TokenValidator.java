package com.quarelia.datamodel;

import com.quarelia.util.ValidationException;

/** Checks the API token that a {@link RestClient} sends before each request: there must be one. */
final class TokenValidator {

	private TokenValidator() {
	}

	static void validate(String token) throws ValidationException {
		if (token == null || token.isBlank()) {
			throw new ValidationException("No API token is set");
		}
	}
}
