/*
 * A file chooser tied to a LookupEditorPanel. It refreshes the panel after each save and prefers
 * the panel's bound source as its stored value.
 */
package com.quarelia;

import com.quarelia.util.res.Resource;

class ResolvingAdapter extends FileChooser {
	final LookupEditorPanel owner;
	
	ResolvingAdapter(LookupEditorPanel owner, String storageKey,
			FileChooserMode2 mode, NameFilter3[] filters,
			boolean open, boolean multiselect, boolean dirs) {
		super(
			storageKey,
			mode,
			filters,
			open,
			multiselect,
			dirs);
		this.owner = owner;
	}

	@Override protected void saveState() {
		super.saveState();
		owner.refresh();
	}
	
	@Override
	protected Resource getStoredValue() {
		Resource entity = null;
		if (!owner.ignoreSource)
			entity = owner.source == null ? null : owner.source.getResource();
		if (entity == null) {
			return super.getStoredValue();
		} else 
			return entity;
	}
}
