/*
 * Runnable that, each time it runs, updates the panel's command stack and refreshes its cursor
 * when one exists.
 */
package com.quarelia;

class DeferredRunner implements Runnable {
	final TextEditorPanel task;

	DeferredRunner(TextEditorPanel task) {
		this.task = task;
	}

	@Override
	public void run() {

		EditingContext ep = task.editorPeer.context;
		CommandStack commands = ep.getCommands();
		commands.update();

		if (task.editorPeer.cursor != null) {
			task.editorPeer.cursor.refresh();
		}
	}
}
