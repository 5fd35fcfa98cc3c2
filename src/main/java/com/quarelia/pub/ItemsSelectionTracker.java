package com.quarelia.pub;

import com.quarelia.CheckBoxList;
import com.quarelia.DataTable2;
import com.quarelia.BeanTypeFilter;
import com.quarelia.Key2;

import java.util.List;

/**
 * The list of the source's items in a {@link SourceMenu}, by which the query is broken down: when the user checks or
 * unchecks an item, the menu's query is broken down by the checked items (SourceMenu.setDeQueryBy; none checked = not
 * broken down). The changes that the menu itself makes while it shows its state are not handed back.
 */
class ItemsSelectionTracker extends CheckBoxList {

	final SourceMenu owner;

	ItemsSelectionTracker(SourceMenu owner, DataTable2 source, Key2 session, String labelFilter, BeanTypeFilter filter) {
		super(source, session, labelFilter, filter);
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		if (owner == null || owner.isUpdating()) {
			return;
		}
		final List<String> selected = getSelectedTexts();
		owner.setDeQueryBy(selected.isEmpty() ? null : selected.toArray(new String[selected.size()]));
	}
}
