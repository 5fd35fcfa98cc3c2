package com.quarelia.dm._legacy;

class RefreshTask implements Runnable {
	final DataSourceEditor editor;

	RefreshTask(DataSourceEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		editor.controller.refresh();
	}
}
