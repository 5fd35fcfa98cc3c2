package com.quarelia.dm._legacy;

import com.quarelia.SelectionList;

/**
 * The list of the fields that a {@link PortalSearchPanel}'s request is sorted by: a change updates the panel, as its
 * access level list ({@link AccessLevelListenerTask}) does. (com.quarelia.SortFieldList is another, a column list.)
 */
class SortFieldList extends SelectionList<SortField2> {

	final PortalSearchPanel owner;

	SortFieldList(final PortalSearchPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.updateState();
	}
}
