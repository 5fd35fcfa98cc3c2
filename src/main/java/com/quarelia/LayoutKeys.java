package com.quarelia;

public enum LayoutKeys {
	CYCLING_TOOL_BAR,
	HIDDEN,
	MAIN_TOOL_BAR,
	TABS,
	VIEW_TOOL_BARS;

	/** The value that a layout binding holds for this key (HIDDEN: a bar or the tabs are not shown). */
	public String getValue() {
		return name();
	}
}
