package com.quarelia.bean.restapi;

/**
 * Thrown where a REST bean type is used in a way that the API does not allow, such as an abstract class that is
 * not open to its subtypes; the message names the class.
 */
public class ApiException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ApiException(final String message, final Class<?> type) {
		super(message + type.getName());
	}
}
