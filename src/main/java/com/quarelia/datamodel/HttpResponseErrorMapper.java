/*
 * Translates HttpResponseException failures into ErrorInfo records whose details are the
 * exception's own message, and returns null for any other throwable. Every status code, 403
 * included, yields the same kind of record.
 */
package com.quarelia.datamodel;

import com.google.api.client.http.HttpResponseException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;

public class HttpResponseErrorMapper extends ErrorTranslator {

	public static final HttpResponseErrorMapper INSTANCE = new HttpResponseErrorMapper();
	private static final String errorSource = "";

	@Override
	protected ErrorInfo translate(Throwable t) {
		// mapHttpError repeats this type check, so it can also be called directly with any
		// throwable.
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
			if(403==hre.getStatusCode()) {
				// forbidden responses get no special handling
			}
			final String details = t.getMessage();
			return new ErrorInfo(t, errorSource, details, false);
		}
		return null;
	}
}
