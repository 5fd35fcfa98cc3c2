package com.quarelia;

/**
 * Where a toolbar component is placed.
 */
public enum ToolbarPlacement {
	MAIN_TOOLBAR,
	TAB,
	FLOATING
}
