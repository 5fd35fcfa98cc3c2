package com.quarelia.pub;

import com.quarelia.Dialogs;
import com.quarelia.util.CommandException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.TaskNode;

/**
 * The commands of the data menu on a document: each loads the document's data again from its source, as a task
 * named by the command.
 */
public final class Commands {

	private Commands() {
	}

	/**
	 * Loads again the parts of the document's data that are out of date. A failure is shown to the user.
	 *
	 * @param context the main window of the document
	 * @param document the document; nothing is done without one or while it has no data source
	 * @param command the name of the command, which names the task
	 */
	public static void run(final ActionContext context, final EditorFactory document, final String command) {
		try {
			execute(context, document, command, false);
		} catch (final CommandException | LocalizedException2 ex) {
			ErrorInfo.show(context, command, ex);
		}
	}

	/**
	 * Asks the user to confirm, then loads the document's data again.
	 *
	 * @param context the main window of the document
	 * @param document the document; nothing is done without one or while it has no data source
	 * @param command the name of the command, which names the task
	 * @param message the question that the user confirms
	 * @param title the title of the question
	 * @param forceStale whether all of the data is loaded again, not only what is out of date
	 * @throws CommandException where loading the data failed
	 * @throws LocalizedException2 where the data source reports a failure of its own
	 */
	public static void runConfirmed(final ActionContext context, final EditorFactory document, final String command,
			final String message, final String title, final boolean forceStale) throws CommandException, LocalizedException2 {
		if (document == null || document.getData() == null) {
			return;
		}
		if (!Dialogs.confirm(context, title, message)) {
			return;
		}
		execute(context, document, command, forceStale);
	}

	private static void execute(final ActionContext context, final EditorFactory document, final String command,
			final boolean forceStale) throws CommandException {
		if (document == null) {
			return;
		}
		if (document.getData() == null) {
			return;
		}
		final boolean updating = context.beginUpdate();
		final TaskNode task = TaskNode.createRoot(command, true);
		try {
			document.reload(forceStale, task);
		} catch (final LocalizedException2 ex) {
			throw ex;
		} catch (final Exception ex) {
			throw new CommandException(command, ex);
		} finally {
			task.finish();
			if (updating) {
				context.endUpdate();
			}
		}
		context.refresh();
	}
}
