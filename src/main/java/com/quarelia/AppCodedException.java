/*
 * AppMessage subtype whose only constructor passes its message up unchanged.
 */
package com.quarelia;

public class AppCodedException extends com.quarelia.util.AppMessage {

	public AppCodedException(String message) {
		super(message);
	}
}
