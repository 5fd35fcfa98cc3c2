/*
 * A final ValidationException subtype that only passes its message to the superclass.
 */
package com.quarelia;

public final class ValidationException3 extends ValidationException {

	public ValidationException3(String message) {
		super(message);
	}

}
