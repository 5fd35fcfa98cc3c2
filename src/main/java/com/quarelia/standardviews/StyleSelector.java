package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quarelia.Constants;
import com.quarelia.SearchFilter;
import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.util.SortableName;

/**
 * The node style of a view (the first row of the node options, {@link LayoutMode#STYLE}): primary nodes, or tertiary
 * levels coloured by a shape set; with includeNone, the choice of none comes first. The options panel given (where
 * one is) shows the rows of the style picked.
 */
class StyleSelector extends SearchFilter {

	private final NodeOptionsPanel owner;

	StyleSelector(AlertsPanelView view, NodeOptionsPanel owner, boolean includeNone) {
		super(view, LayoutMode.STYLE, choices(includeNone));
		this.owner = owner;
	}

	private static List<SortableName> choices(boolean includeNone) {
		final List<SortableName> choices = new ArrayList<SortableName>();
		if (includeNone) {
			choices.add(Constants.MissingValue);
		}
		choices.addAll(Arrays.asList(LayoutMode.STYLE_VALUES));
		return choices;
	}

	@Override
	protected void choose(SortableName value) {
		super.choose(value);
		if (owner != null) {
			owner.refreshState();
		}
	}
}
