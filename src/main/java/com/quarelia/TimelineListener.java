package com.quarelia;

/**
 * Where a toolbar control is placed.
 */
public enum TimelineListener {
	MAIN_TOOLBAR,
	VIEW,
	SIDEBAR,
	CYCLING
}
