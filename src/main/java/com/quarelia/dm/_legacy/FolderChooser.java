package com.quarelia.dm._legacy;

import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;

/**
 * The folder chooser of a {@link FilenameOptionsEditor}: once a folder is chosen the editor shows the search's value
 * again (as the other choosers' refresh adapters tell their editors).
 */
class FolderChooser extends FileChooser {

	final FilenameOptionsEditor owner;

	FolderChooser(FilenameOptionsEditor owner, String dialogTitle, FileChooserMode2 mode) {
		super(dialogTitle, mode);
		this.owner = owner;
	}

	@Override
	protected void saveState() {
		super.saveState();
		owner.refreshValue();
	}
}
