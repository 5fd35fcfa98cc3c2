package com.quarelia.pub;

import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

import javax.swing.JOptionPane;

/**
 * The prompts and messages that a workspace shows about its session.
 */
public final class Dialogs {

	private Dialogs() {
	}

	/**
	 * Asks whether the session is to be reloaded, with an option labelled {@code option} and a cancel option; when
	 * the user takes the option the session is reloaded from its source (stale content too when {@code forceStale}).
	 * A failing reload is thrown as a {@link ContextException}.
	 */
	public static void showPrompt(final WorkspacePanel panel, final EditorFactory session, final String message,
			final String title, final String option, final boolean forceStale) {
		final Object[] options = { option, com.quarelia.Dialogs.CANCEL_TEXT };
		final int choice = JOptionPane.showOptionDialog(panel, message, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (choice != 0) {
			return;
		}
		try {
			session.reload(forceStale, TaskNode.createRoot(session.getTitle(), true));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new ContextException(e.getMessage(), e);
		}
	}

	/** Shows the message over the workspace, under the session's title. */
	public static void showMessage(final WorkspacePanel panel, final EditorFactory session, final String message) {
		JOptionPane.showMessageDialog(panel, message, session.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
