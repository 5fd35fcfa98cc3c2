package com.quarelia.standardviews;

import com.quarelia.OptionValue;

/**
 * The toggle options of a view's toolbar menu: {@link #SWITCH}, the on/off switch that {@link ToolbarPanel} adds.
 */
public class ToggleKind {

	public static final OptionValue<Boolean> SWITCH = new OptionValue<Boolean>("switch", null, 2, Boolean.FALSE, Boolean.FALSE);

	private ToggleKind() {
	}
}
