/*
 * Checked exception carrying a message and, optionally, the underlying cause.
 */
package com.quarelia.standardviews;

public class StandardViewException2 extends Exception {

	public StandardViewException2(String message) {
		super(message);
	}

	public StandardViewException2(String message, Throwable e) {
		super(message, e);
	}

}
