package com.quarelia.util;

/**
 * The unchecked wrapper of an interruption of {@link WrappedException}, under the name that part of its users use:
 * thrown where a wait is interrupted or a potential stall is detected.
 */
public class Diagnostics2 extends WrappedException {

	public Diagnostics2() {
		super();
	}

	public Diagnostics2(final String message) {
		super(message);
	}

	public Diagnostics2(final String message, final Throwable cause) {
		super(message, cause);
	}

	public Diagnostics2(final Throwable cause) {
		super(cause);
	}
}
