/*
 * A file chooser tied to a FileFilterEditor. After each save of the chooser's state, the editor is
 * told to update, then to update its controls, then to refresh, in that order.
 */
package com.quarelia;

class FileFilterRefreshAdapter extends FileChooser {
	final FileFilterEditor owner101;
	
	FileFilterRefreshAdapter(FileFilterEditor owner101, String storageKey,
			FileChooserMode2 mode, NameFilter3[] filters,
			boolean isOpen, boolean isReadOnly, boolean singleSelection) {
		super(storageKey, mode, filters, isOpen, isReadOnly, singleSelection);
		this.owner101 = owner101;
	}

	@Override protected void saveState() {
		super.saveState();
		owner101.update();
		owner101.updateControls();
		owner101.refresh();
	}
	
}
