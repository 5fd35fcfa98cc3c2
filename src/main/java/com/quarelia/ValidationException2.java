/*
 * HTTP response exception built by ExceptionFactory with a 501 Not Implemented status. The
 * caller's message is kept in a public field.
 */
package com.quarelia;

import com.quarelia.util.HttpResponseException;
import com.quarelia.util.HttpStatus2;

public class ValidationException2 extends HttpResponseException {
	
	public ValidationException2(String message) {
		super(new ExceptionFactory(true).createResponse(HttpStatus2.CODE_501_NOT_IMPLEMENTED, text + message, null));
		// Holds the message without the text prefix used in the response.
		this.message = message;
	}
	
	public final String message;
	
  private static final String text = "";
}
