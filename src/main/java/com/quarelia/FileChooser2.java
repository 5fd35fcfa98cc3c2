package com.quarelia;

import java.io.File;

import javax.swing.SwingUtilities;

import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * The file chooser of a save dialog (SaveDialog, made by FileChooserCreator): a filtered chooser that names the
 * resource of the chosen file, and holds a file to select once it is shown (PendingActionRunner applies it).
 */
class FileChooser2 extends FilteredFileChooser {

	private static final long serialVersionUID = 1L;

	/** The file to select once the chooser shows; null where none waits. */
	File pending;

	FileChooser2() {
		super(false);
	}

	/** Selects the file that waited for the chooser to show. */
	void applyPending(final File file) {
		setSelectedFile(file);
	}

	/** Makes the chooser ready to show: reads its folder again, and selects the waiting file once it shows. */
	void prepareForShow() {
		rescanCurrentDirectory();
		if (pending != null) {
			SwingUtilities.invokeLater(new PendingActionRunner(this));
		}
	}

	/** Whether a file is chosen. */
	boolean hasSelection() {
		return getSelectedFile() != null;
	}

	/** The resource of the chosen file, or null where none is chosen. */
	Resource getSelectedResource() {
		final File file = getSelectedFile();
		return file != null ? ResourceLoader2.forFile(file) : null;
	}
}
