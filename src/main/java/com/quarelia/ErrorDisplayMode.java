package com.quarelia;

import com.quarelia.util.ErrorReporter2;

/**
 * Where an error is shown.
 */
public enum ErrorDisplayMode {
	SHOW_ERROR_INSIDE_CONTENT,
	SHOW_ERROR_IN_DIALOG,
	/** The error is not shown: the expansion fails with a message exception carrying its message (an email's text). */
	FAIL_WITH_MESSAGE_EXCEPTION;

	/**
	 * The text that stands for a template whose expansion failed: inside the content, the error's message; in a
	 * dialog, the error is reported to the user and the template is shown unexpanded; failing, none (it throws).
	 */
	public String handle(TemplateException e, String template) {
		if (this == FAIL_WITH_MESSAGE_EXCEPTION) {
			throw new com.quarelia.util.MessageException(String.valueOf(e.getMessage()));
		}
		if (this == SHOW_ERROR_INSIDE_CONTENT) {
			return String.valueOf(e.getMessage());
		}
		ErrorReporter2.report(e.getMessage(), e);
		return template;
	}
}
