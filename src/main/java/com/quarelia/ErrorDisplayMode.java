package com.quarelia;

import com.quarelia.util.ErrorReporter2;

/**
 * Where an error is shown.
 */
public enum ErrorDisplayMode {
	SHOW_ERROR_INSIDE_CONTENT,
	SHOW_ERROR_IN_DIALOG;

	/**
	 * The text that stands for a template whose expansion failed: inside the content, the error's message; in a
	 * dialog, the error is reported to the user and the template is shown unexpanded.
	 */
	public String handle(TemplateException e, String template) {
		if (this == SHOW_ERROR_INSIDE_CONTENT) {
			return String.valueOf(e.getMessage());
		}
		ErrorReporter2.report(e.getMessage(), e);
		return template;
	}
}
