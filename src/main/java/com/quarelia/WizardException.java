package com.quarelia;

/**
 * Thrown when a step of a wizard can't be completed.
 */
public class WizardException extends Exception {

	private static final long serialVersionUID = 1L;

	public WizardException() {
		super();
	}

	public WizardException(String message) {
		super(message);
	}

	public WizardException(String message, Throwable cause) {
		super(message, cause);
	}

	public WizardException(Throwable cause) {
		super(cause);
	}
}
