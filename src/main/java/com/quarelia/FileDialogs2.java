package com.quarelia;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import com.quarelia.util.res.Resource;

/**
 * Shows the program's file choosers, and keeps the folder that each kind of
 * choice used last in the key-value store.
 */
public final class FileDialogs2 {

	/** The client property of a chooser that names the store key of its folder. */
	private static final String DIRECTORY_KEY = FileDialogs2.class.getName() + ".directoryKey";

	private FileDialogs2() {
	}

	/**
	 * Opens the chooser in the folder stored under the key, or else in the
	 * given folder (where that is not null). The folder chosen in the dialog is
	 * stored under the key again.
	 */
	public static void restoreDirectory(FileChooser3 chooser, String key, String defaultDirectory) {
		chooser.putClientProperty(DIRECTORY_KEY, key);
		final String directory = key == null ? defaultDirectory : KeyValueStore.getValue(key, defaultDirectory);
		if (directory != null) {
			final File folder = new File(directory);
			if (folder.isDirectory()) {
				chooser.setCurrentDirectory(folder);
			}
		}
	}

	/**
	 * Shows the chooser as an open dialog and returns the chosen file, or null
	 * where the user cancelled. Where mustExist is set, a file that does not
	 * exist counts as no choice.
	 */
	public static Resource showOpenDialog(FileChooser3 chooser, Component parent, boolean mustExist) {
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		final File file = chooser.getSelectedFile();
		if (file == null || (mustExist && !file.exists())) {
			return null;
		}
		storeDirectory(chooser, file);
		return new Resource(file);
	}

	private static void storeDirectory(FileChooser3 chooser, File file) {
		final Object key = chooser.getClientProperty(DIRECTORY_KEY);
		if (!(key instanceof String)) {
			return;
		}
		final File folder = file.isDirectory() ? file : file.getParentFile();
		if (folder != null) {
			KeyValueStore.setValue((String) key, folder.getAbsolutePath());
		}
	}
}
