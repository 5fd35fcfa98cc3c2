package com.quarelia;

/**
 * The template file chooser of a screenshot selector: once a file is chosen the selector shows the file's tabs and
 * tells its listeners (as the other choosers' refresh adapters tell their editors).
 */
class SelectorRefreshAdapter extends FileChooser {
	final AbstractScreenshotSelector<?, ?, ?> owner;

	SelectorRefreshAdapter(AbstractScreenshotSelector<?, ?, ?> owner, String storageKey,
			FileChooserMode2 mode, NameFilter3[] filters,
			boolean isOpen, boolean isReadOnly, boolean singleSelection) {
		super(storageKey, mode, filters, isOpen, isReadOnly, singleSelection);
		this.owner = owner;
	}

	@Override
	protected void saveState() {
		super.saveState();
		owner.updateScreenshots();
		owner.notifyChanged();
	}
}
