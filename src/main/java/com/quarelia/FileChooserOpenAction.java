/*
 * Opens the chooser's selected file in the browser, or else the first entry of the current
 * directory when no existing file is selected.
 */
package com.quarelia;

import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.res.launching.BrowserOpener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class FileChooserOpenAction implements ActionListener {

	final FileChooserHost dialog;

	FileChooserOpenAction(final FileChooserHost dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {

		File file = dialog.chooser.getSelectedFile();
		if ((file == null) || !file.exists()) {
			file = dialog.chooser.getCurrentDirectory();
			if (file == null) {
				return;
			}
			// Fall back to the directory itself when it has no entries.
			final File[] files = file.listFiles();
			// A null result, as listFiles gives when the directory cannot be read, also keeps the
			// directory itself.
			if ((files != null) && (files.length > 0)) {
				file = files[0];
			}
		}

		BrowserOpener.openInBrowser(ResourceLoader2.fromFile(file));

	}

}
