package com.quarelia;

class DeferredRunner implements Runnable {
	final TextEditorPanel task;

	DeferredRunner(TextEditorPanel task) {
		this.task = task;
	}

	@Override
	public void run() {

		EditorContext ep = (EditorContext) task.editorPeer.context;
		CommandStack commands = ep.getCommands();
		commands.update();

		if (task.editorPeer.cursor != null) {
			task.editorPeer.cursor.refresh();
		}
	}
}
