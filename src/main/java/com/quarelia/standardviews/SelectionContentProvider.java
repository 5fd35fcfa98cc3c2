package com.quarelia.standardviews;

import com.quarelia.ContentProvider;

/** Takes the edits of the URL template pane of a {@link DataSetSelectionPanel}: once committed, its items are read again. */
class SelectionContentProvider implements ContentProvider {

	private final DataSetSelectionPanel owner;

	SelectionContentProvider(DataSetSelectionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void commitChanges() {
		owner.reloadItems();
	}

	@Override
	public boolean isCommitAllowed() {
		return true;
	}
}
