package com.quarelia;

public enum LayoutKeys {
	CYCLING_TOOL_BAR,
	HIDDEN,
	MAIN_TOOL_BAR,
	TABS,
	VIEW_TOOL_BARS;
}
