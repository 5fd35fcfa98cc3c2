package com.quarelia.standardviews;

import com.quarelia.BaseSelector;
import com.quarelia.util.SortableName;

import java.util.Collections;
import java.util.List;

/**
 * The keys that a {@link DataSetSelectionPanel}'s URL template can hold (the tile URL keys of its scheme): choosing one
 * appends it to the template as a key.
 */
@SuppressWarnings("rawtypes")
class SelectionPanelSelector extends BaseSelector {

	private final DataSetSelectionPanel owner;

	SelectionPanelSelector(DataSetSelectionPanel owner) {
		this.owner = owner;
	}

	/** The keys offered, which the template's key nodes also offer. */
	@Override
	@SuppressWarnings("unchecked")
	public List<SortableName> getSelection() {
		final List items = getItems();
		return items == null ? Collections.<SortableName>emptyList() : (List<SortableName>) items;
	}

	@Override
	protected void onSelectionChanged() {
		final Object chosen = getSelected();
		if (chosen instanceof SortableName) {
			owner.applyItemList(Collections.singletonList(new UrlSection(((SortableName) chosen).getText(), true)));
			owner.reloadItems();
		}
	}
}
