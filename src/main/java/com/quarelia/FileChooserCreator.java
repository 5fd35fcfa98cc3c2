package com.quarelia;

import java.util.function.Supplier;

/**
 * Makes the file chooser that a save dialog shows; the dialog holds the
 * panel beside it itself, so the chooser has none.
 */
class FileChooserCreator implements Supplier<FileChooser2> {

	final SaveDialog dialog;

	FileChooserCreator(final SaveDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public FileChooser2 get() {
		return new FileChooser2();
	}
}
