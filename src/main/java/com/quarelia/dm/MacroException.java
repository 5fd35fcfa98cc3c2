package com.quarelia.dm;

/**
 * The error of a macro's run that its reader ({@link MacroReader}) shows to the user: a macro output that the
 * macro's inner workflow does not have.
 */
public class MacroException extends Exception {

	private static final long serialVersionUID = 1L;

	public MacroException(String message) {
		super(message);
	}
}
