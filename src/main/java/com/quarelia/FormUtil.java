package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.util.HtmlText;

/** The texts and the window state that the form dialogs check before they close (DialogCloseListener2). */
final class FormUtil {

	private FormUtil() {
	}

	/** The message as the dialogs show it: as HTML (as TrialReminder hands its messages to DialogHelper). */
	static String format(final String text) {
		return HtmlText.toHtml(text);
	}

	/** Whether the window is busy: a main window that shows itself busy (its busy indicator is pending). */
	static boolean isBusy(final ClosableFrame frame) {
		return frame instanceof ActionContext && ((ActionContext) frame).busyIndicator.isPending();
	}
}
