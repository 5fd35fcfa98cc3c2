/*
 * REST exception that hands a message and any data object on to its base.
 */
package com.quarelia.bean.restapi;

public class RestExceptionWithData extends RestApiException {
	public RestExceptionWithData(final String message, final Object data) {
		super(message, data);
	}
}
