package com.quarelia.pub;

import com.quarelia.Container2;
import com.quarelia.DataTable2;
import com.quarelia.DvrTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * The page types that the file menu of a view shows (FileMenuContributor's open menu): read from the view's
 * {@link ColorUtil#PAGE_HANDLER} values; a page item that would hide the last one sets them all back (SelectableItem).
 */
class PageItems {

	final FileMenuContributor owner;

	PageItems(FileMenuContributor owner) {
		this.owner = owner;
	}

	/** The active types whose page the view shows. */
	List<Container2> getItems() {
		final List<Container2> items = new ArrayList<Container2>();
		final DataTable2 state = owner.owner.getPanelState();
		if (state == null) {
			return items;
		}
		final EmptyNode node = new EmptyNode(state.getSecondaryView());
		for (final Container2 type : DvrTypes.listTypes(true)) {
			if (Catalog2.isActive(type.active) && ColorUtil.PAGE_HANDLER.isShown(node, type)) {
				items.add(type);
			}
		}
		return items;
	}

	/** Sets the pages of all the types back to the default. */
	void reset() {
		final DataTable2 state = owner.owner.getPanelState();
		if (state != null) {
			owner.applyToPages(state, true);
		}
	}

	/** Builds the menu again. */
	void refresh() {
		owner.refresh();
	}
}
