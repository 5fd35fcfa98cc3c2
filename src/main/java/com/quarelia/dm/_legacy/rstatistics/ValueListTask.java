package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DisplayStyle;
import com.quarelia.ItemSelector;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ValueDisplays;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Selector that shows its selected value as a list and refreshes its owner on change. */
class ValueListTask extends ItemSelector {
	final InputDefinitionPanel owner;

	ValueListTask(InputDefinitionPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onChange() {
		super.onChange();
		this.owner.refreshState();
	}

	@Override
	protected void updateDisplay(TextLabelDisplay widget) {
		Object value = getSelectedValue();
		List<Object> list =
			(value!=null) 
			? Collections.singletonList(value)
			: new ArrayList<Object>();
		ValueDisplays.show(widget, list, getDisplayFormat(), null, DisplayStyle.LIST);
	}
}
