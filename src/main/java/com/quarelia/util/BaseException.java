package com.quarelia.util;

/**
 * The base of the program's own failures under the name that util's users give it (MessageException): a
 * {@link com.quarelia.datamodel.BaseException}, unchecked as that one is.
 */
public class BaseException extends com.quarelia.datamodel.BaseException {

	public BaseException(final String message) {
		super(message);
	}
}
