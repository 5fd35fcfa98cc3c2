package com.quarelia;

import com.quarelia.util.res.Resource;

class ResolvingAdapter extends FileChooser {
	final LookupEditorPanel owner102;
	
	ResolvingAdapter(LookupEditorPanel owner102, String storageKey,
			FileChooserMode2 mode, NameFilter3[] filters,
			boolean open, boolean multiselect, boolean dirs) {
		super(
			storageKey,
			mode,
			filters,
			open,
			multiselect,
			dirs);
		this.owner102 = owner102;
	}

	@Override protected void saveState() {
		super.saveState();
		owner102.refresh();
	}
	
	@Override
	protected Resource getStoredValue() {
		Resource entity = null;
		if (!owner102.ignoreSource)
			entity = owner102.source == null ? null : owner102.source.getResource();
		if (entity == null) {
			return super.getStoredValue();
		} else 
			return entity;
	}
}
