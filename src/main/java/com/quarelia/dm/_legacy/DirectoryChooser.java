package com.quarelia.dm._legacy;

import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;

/** {@link FileChooser} of the folder that mail attachments are saved to; the download settings follow its choice. */
class DirectoryChooser extends FileChooser {
	DirectoryChooser(DownloadSettingsPanel owner, String dialogTitle, FileChooserMode2 mode) {
		super(dialogTitle, mode);
		this.owner = owner;
	}
	@Override protected void saveState() {
		super.saveState();
		owner.updateState();
	}
	final DownloadSettingsPanel owner;
}
