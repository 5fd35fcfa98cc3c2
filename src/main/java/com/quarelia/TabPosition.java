package com.quarelia;

/**
 * Where the tabs of a report are shown.
 */
public enum TabPosition {
	TOOLBAR
}
