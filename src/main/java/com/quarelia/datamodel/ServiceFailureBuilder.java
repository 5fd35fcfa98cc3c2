package com.quarelia.datamodel;

import com.quarelia.ApiError;
import com.quarelia.util.ConfigException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.HttpStatus2;

import java.io.IOException;

/**
 * Builds the {@link ServiceFailure} of an error met by a call to a service: a settings error is fatal (trying again
 * gives the same), an I/O error or another known error may pass when tried again.
 */
final class ServiceFailureBuilder {

	private final HttpStatus2 status;
	private final String message;
	private final boolean fatal;
	private final Throwable cause;

	private ServiceFailureBuilder(final HttpStatus2 status, final String message, final boolean fatal, final Throwable cause) {
		this.status = status;
		this.message = message;
		this.fatal = fatal;
		this.cause = cause;
	}

	static ServiceFailureBuilder from(final ConfigException exc) {
		return new ServiceFailureBuilder(HttpStatus2.CODE_400_BAD_REQUEST, exc.getMessage(), true, exc);
	}

	static ServiceFailureBuilder from(final IOException exc) {
		return new ServiceFailureBuilder(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, exc.getMessage(), false, exc);
	}

	static ServiceFailureBuilder from(final ErrorInfo info, final Exception exc) {
		return new ServiceFailureBuilder(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, info.message, false, exc);
	}

	ServiceFailure build() {
		final ApiError error = new ApiError();
		error.message = message;
		return new ProcessFailure(status, error, fatal, cause).buildException();
	}
}
