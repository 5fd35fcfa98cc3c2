package com.quarelia.dm._legacy;

import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;

/**
 * Translates the errors that the campaign reporting service answers with (DfaPlugin adds it): the status the service
 * gave and its own error text; other errors are left to the other translators.
 */
public class DfaErrorHandler extends ErrorTranslator {

	@Override
	protected ErrorInfo translate(Throwable e) {
		if (e instanceof GoogleJsonResponseException) {
			GoogleJsonResponseException response = (GoogleJsonResponseException) e;
			GoogleJsonError error = response.getDetails();
			String details = error != null && error.getMessage() != null ? error.getMessage() : response.getMessage();
			return new ErrorInfo(e, response.getStatusMessage(), details, true);
		}
		if (e instanceof DmServerException) {
			return new ErrorInfo(e, e.getClass().getSimpleName(), e.getMessage(), true);
		}
		return null;
	}
}
