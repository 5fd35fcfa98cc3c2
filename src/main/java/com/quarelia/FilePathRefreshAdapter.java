/*
 * A file chooser that refreshes its FilePathEditor after each save of its state.
 */
package com.quarelia;

class FilePathRefreshAdapter extends FileChooser {
	final FilePathEditor owner100;
	
	FilePathRefreshAdapter(FilePathEditor owner100, String storageKey,
			FileChooserMode2 mode) {
		super(storageKey, mode);
		this.owner100 = owner100;
	}

	@Override
	protected void saveState() {
		super.saveState();
		owner100.refresh();
	}
	
}
