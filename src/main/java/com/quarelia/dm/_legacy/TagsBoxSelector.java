package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;

/**
 * The selector of the first part of a table's name (the catalog) on a {@link TagEditorPanel}: another choice lists the
 * second parts (schemas) under it.
 */
@SuppressWarnings("serial")
class TagsBoxSelector extends BaseSelector<Object> {

	final TagEditorPanel owner;

	TagsBoxSelector(final TagEditorPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.fillKeywords();
	}
}
