package com.quarelia.dm._legacy;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;

/** Imports the files and folders dropped on a {@link FileDropHandler}'s component, once the drop is over. */
class FileListImport implements Runnable {

	final FileDropHandler handler;

	final JComponent component;

	final List<File> files;

	FileListImport(FileDropHandler handler, JComponent component, List<File> files) {
		this.handler = handler;
		this.component = component;
		this.files = files;
	}

	@Override
	public void run() {
		handler.importFiles(component, files);
	}
}
