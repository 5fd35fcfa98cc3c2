package com.quarelia;

/**
 * The kind of toolbar that a control belongs to (also known as {@link TimelineListener}).
 */
public enum ToolbarKind implements TimelineListener {
	MAIN_TOOLBAR,
	VIEW,
	SIDEBAR,
	CYCLING
}
