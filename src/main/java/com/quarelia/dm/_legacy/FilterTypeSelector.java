package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;

import javax.swing.event.ChangeEvent;

/**
 * The selector of an area filter's type ({@link AreaFilterType}): choosing another counts as a change of its panel,
 * which then shows or hides the rows that depend on the type.
 */
class FilterTypeSelector extends ItemSelector {

	FilterTypeSelector(AreaFilterPanel panel, AreaFilterType[] types) {
		super(types);
		addItemListener(e -> panel.stateChanged(new ChangeEvent(this)));
	}
}
