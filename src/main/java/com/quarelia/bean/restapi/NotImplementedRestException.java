/*
 * REST exception that carries only a message and always reports the 501 Not Implemented status.
 */
package com.quarelia.bean.restapi;

import com.quarelia.util.HttpStatus2;

public class NotImplementedRestException extends RestApiException {
	public NotImplementedRestException(String message) {
		super(message, HttpStatus2.CODE_501_NOT_IMPLEMENTED);
	}
}
