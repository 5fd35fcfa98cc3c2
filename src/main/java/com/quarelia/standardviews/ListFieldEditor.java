package com.quarelia.standardviews;

import java.util.Arrays;

import com.quarelia.SearchFilter;
import com.quarelia.StringPreference;
import com.quarelia.util.SortableName;

/** The list field of the node options: picks the field that the node lists are shown in, then updates the panel. */
class ListFieldEditor extends SearchFilter {

	private final NodeOptionsPanel owner;

	ListFieldEditor(NodeOptionsPanel owner, AlertsPanelView view, StringPreference property, SortableName[] values) {
		super(view, property, Arrays.asList(values));
		this.owner = owner;
	}

	@Override
	protected void choose(SortableName value) {
		super.choose(value);
		owner.refreshState();
	}
}
