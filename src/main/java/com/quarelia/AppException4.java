/*
 * AppException subtype whose only constructor passes its message up unchanged.
 */
package com.quarelia;

public class AppException4 extends com.quarelia.util.AppException {

	public AppException4(String message) {
		super(message);
	}
}
