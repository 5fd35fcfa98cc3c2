/*
 * A selection panel that refreshes the picker's owner whenever its items change; the new item list
 * itself is not used.
 */
package com.quarelia.standardviews;

import java.util.List;

class OwnerListChangeListener extends DataSetSelectionPanel {
	final CustomTileEditor owner;
	OwnerListChangeListener(CustomTileEditor picker) {
		super();
		owner = picker;
	}
	@Override
	protected void onItemsChanged(List<UrlSection> value) {
		owner.owner.refresh();
	}
}
