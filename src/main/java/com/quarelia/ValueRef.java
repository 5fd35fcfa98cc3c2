package com.quarelia;

import com.quarelia.pub.ToolbarSettings;
import com.quarelia.util.ObjectDescriber;

/**
 * The value of the mode setting (Binding3) as a mode item: the toolbar settings that it applies.
 */
public class ValueRef extends AbstractModeItem {

	public ToolbarSettings value;

	public String details;

	public ValueRef() {
	}

	public ValueRef(ToolbarSettings value) {
		this.value = value;
	}

	@Override
	public String formatValue(DataTable2 context) {
		return ObjectDescriber.describe(value);
	}
}
