package com.quarelia.standardviews.common.azalea;

import com.quarelia.CheckBoxListPanel;

/**
 * The check boxes of a {@link StatisticsSubmenu}, one for each statistic function of the measure: ticking or
 * clearing one applies the menu again, which stores the ticked names in the measure's options
 * ({@link StatisticsSubmenu#readOptions}).
 */
class StatisticsCheckBoxList extends CheckBoxListPanel {
	final StatisticsSubmenu owner;

	StatisticsCheckBoxList(StatisticsSubmenu owner, boolean initQuiet) {
		super(initQuiet);
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		this.owner.refresh();
	}
}
