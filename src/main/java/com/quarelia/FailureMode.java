package com.quarelia;

/** What a template expansion does with an error in the template ({@link TemplateParser}): the display mode it takes. */
public enum FailureMode {
	/** The expansion fails with a message exception carrying the error's message. */
	FAIL_WITH_MESSAGE_EXCEPTION(ErrorDisplayMode.FAIL_WITH_MESSAGE_EXCEPTION);

	/** How the template engine handles the error. */
	public final ErrorDisplayMode displayMode;

	FailureMode(ErrorDisplayMode displayMode) {
		this.displayMode = displayMode;
	}
}
