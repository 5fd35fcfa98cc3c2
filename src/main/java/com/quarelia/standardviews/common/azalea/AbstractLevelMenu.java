/*
 * Base for menus that edit one level of a label list source's multilevel grouping; choosing a
 * breakdown replaces the entry at that level index.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;

abstract class AbstractLevelMenu extends AbstractFieldView<LabelItemList, Breakdown, AbstractDimensionList> {
	public AbstractLevelMenu(final LabelItemList list, final String name) {
		super(list, name, list.source.context);
	}

	@Override
	protected final void updateValue(final SharedView viewSettings, final int index, final Breakdown breakdown) {
		// Edits a copy of the grouping, then hands it back through setGrouping along with the view
		// settings.
		final MultilevelBreakdownOptions grouping = this.item.source.getGrouping().copy();
		grouping.levels.set(index, breakdown);
		this.item.source.setGrouping(grouping, viewSettings);
	}
}
