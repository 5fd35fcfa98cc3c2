/*
 * Turns HttpResponseException failures into ErrorInfo records for the ErrorTranslator framework,
 * returning null for any other throwable. For status 400 the details come from
 * OpenExchangeRatesClient.extractErrorMessage instead of the exception message. Status 403 is also
 * passed to ErrorReporter2.report before the record is built.
 */
package com.quarelia.datamodel;

import com.google.api.client.http.HttpResponseException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorTranslator;

public class ApiErrorMapper extends ErrorTranslator {

	
	public static final ApiErrorMapper INSTANCE = new ApiErrorMapper();
	private static final String errorSource = "";

	@Override
	protected ErrorInfo translate(Throwable t) {
		if(t instanceof HttpResponseException)
			return mapHttpError(t);
		return null;
	}

	/**
	 * Builds an error info if t is an HttpResponseException.
	 */
	public static ErrorInfo mapHttpError(Throwable t) {
		if(t instanceof HttpResponseException) {
			HttpResponseException hre = (HttpResponseException) t;
			String details = t.getMessage();
			// Other statuses keep the exception's own message as details.
			if(400==hre.getStatusCode())
				details = OpenExchangeRatesClient.extractErrorMessage(hre);
			if(403==hre.getStatusCode())
				ErrorReporter2.report(t);
			return new ErrorInfo(t, errorSource, details, false);
		}
		return null;
	}
}
