/*
 * Signals a failed convergence as an ApplicationStateException; the no-argument form supplies
 * ErrorMessages.CONVERGENCE_FAILED with no parameters.
 */
package com.quarelia.util;

public class ConvergenceFailedException extends ApplicationStateException {
	static final private long serialVersionUID = -1;
	public ConvergenceFailedException() {
		this( ErrorMessages.CONVERGENCE_FAILED );
	}
	public ConvergenceFailedException(	LocalizedText message, Object... params ) {
		super(message, params);
	}
}
