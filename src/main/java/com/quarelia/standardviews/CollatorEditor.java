package com.quarelia.standardviews;

import com.quarelia.BaseSelector;

import java.util.ArrayList;
import java.util.List;

/** The list of the kinds of tile source in the tile layer editor ({@link NodeValueEditor}); the first is selected. */
@SuppressWarnings("rawtypes")
class CollatorEditor extends BaseSelector {

	private final NodeValueEditor owner;

	CollatorEditor(final NodeValueEditor owner, final List<LocaleCollatorCache> kinds) {
		super(kinds.isEmpty() ? null : kinds.get(0), new ArrayList<Object>(kinds), false);
		this.owner = owner;
	}

	/** Another kind was chosen: the editor's host shows it anew. */
	@Override
	protected void onSelectionChanged() {
		owner.refreshHost();
	}
}
