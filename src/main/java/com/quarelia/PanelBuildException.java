/*
 * A checked exception that PanelContext.buildContent may throw; its four constructors pass message
 * and cause straight to Exception.
 */
package com.quarelia;

public class PanelBuildException extends Exception {

	private static final long serialVersionUID = 1L;

	public PanelBuildException() {
		super();
	}

	public PanelBuildException(String message) {
		super(message);
	}

	public PanelBuildException(String message, Throwable cause) {
		super(message, cause);
	}

	public PanelBuildException(Throwable cause) {
		super(cause);
	}
}
