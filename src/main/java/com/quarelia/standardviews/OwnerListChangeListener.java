package com.quarelia.standardviews;

import java.util.List;

class OwnerListChangeListener extends DataSetSelectionPanel {
	final DataSetPicker owner;
	OwnerListChangeListener(DataSetPicker picker) {
		super();
		owner = picker;
	}
	@Override
	protected void onItemsChanged(List<UrlSection> value) {
		owner.owner.refreshItems();
	}
}
