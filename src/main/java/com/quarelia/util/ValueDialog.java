package com.quarelia.util;

import com.quarelia.FormPanel;

/**
 * A form that builds a value from what the user entered (MetricPanel): its confirming button (ActionCallback) has it
 * build the value, and keeps it open with the message where that fails; its error button (DelegatingActionListener)
 * has it show its error.
 */
abstract class ValueDialog extends FormPanel {

	/** Builds the value from what the form holds; fails with the message to show where it can't. */
	abstract Object buildResult() throws LocalizedException;

	/** Shows the form's error. */
	abstract void showError();
}
