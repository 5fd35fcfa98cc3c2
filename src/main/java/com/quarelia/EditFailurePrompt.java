package com.quarelia;

import java.awt.Component;
import java.util.List;

import javax.swing.UIManager;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Task5;

/**
 * Run on the event thread when an edit of a session's list failed ({@link ConnectionSession}'s runEdits): shows the
 * error of the edit and answers whether the remaining edits run on. After the last edit there is nothing left to
 * run: the error is only shown.
 */
class EditFailurePrompt extends Task5<Boolean, RuntimeException> {

	final ConnectionSession session;
	private final ErrorInfo info;
	private final Action3<?> edit;
	private final int index;
	private final List<Action3> edits;
	private final Component parent;
	private final Exception cause;

	EditFailurePrompt(ConnectionSession session, ErrorInfo info, Action3<?> edit, int index, List<Action3> edits,
			Component parent, Exception cause) {
		this.session = session;
		this.info = info;
		this.edit = edit;
		this.index = index;
		this.edits = edits;
		this.parent = parent;
		this.cause = cause;
	}

	@Override
	public Boolean call() {
		final String message = info != null ? info.getMessage() : ErrorInfo.describe(cause);
		final String details = info != null ? info.getDetails() : null;
		if (index >= edits.size() - 1) {
			Dialogs.showError(parent, message, details, cause);
			return Boolean.FALSE;
		}
		return Boolean.valueOf(Dialogs.showConfirm(parent, edit.getName(), message, details,
				UIManager.getString("OptionPane.okButtonText"), UIManager.getString("OptionPane.cancelButtonText")));
	}
}
