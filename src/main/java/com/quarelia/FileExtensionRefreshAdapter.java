/*
 * A file chooser tied to a FileExtensionEditor. Each time the chooser saves its state, the editor
 * is refreshed once the chooser's own save has completed.
 */
package com.quarelia;

class FileExtensionRefreshAdapter extends FileChooser {
	final FileExtensionEditor owner103;
	
	FileExtensionRefreshAdapter(FileExtensionEditor owner103, String storageKey,
			FileChooserMode2 mode, String initialDirectory,
			String[] filters, String description, boolean open,
			boolean multiselect, boolean dirs) {
		super(storageKey, mode, initialDirectory, filters,
				description, open, multiselect, dirs);
		this.owner103 = owner103;
	}

	@Override
	protected void saveState() {
		super.saveState();
		owner103.refresh();
	}
	
}
