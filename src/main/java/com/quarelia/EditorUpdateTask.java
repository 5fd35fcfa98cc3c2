/*
 * Runnable that passes the editor's content to ColorUtils.update when run.
 */
package com.quarelia;

class EditorUpdateTask implements Runnable {
	final EditorBase editor;
	EditorUpdateTask(EditorBase editor) {
		this.editor = editor;
	}
	@Override
	public void run() {
		ColorUtils.update(editor.content);
	}
}
