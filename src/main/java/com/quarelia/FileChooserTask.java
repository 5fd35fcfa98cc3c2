package com.quarelia;

import java.io.IOException;

import com.quarelia.util.Task5;
import com.quarelia.util.res.Resource;

/**
 * Asks the user, on the event thread, for the file that a page of the browser opens ({@link BrowserDialogHandler}'s
 * file chooser): an open dialog over the browser's window. Null where the user cancelled.
 */
class FileChooserTask extends Task5<Resource, IOException> {

	final BrowserDialogHandler owner;

	FileChooserTask(BrowserDialogHandler owner) {
		this.owner = owner;
	}

	@Override
	public Resource call() {
		final FilteredFileChooser chooser = FileDialogs2.createChooser((String) null);
		return FileDialogs2.showOpenDialog(chooser, this.owner.owner.getWindowComponent(), true);
	}
}
