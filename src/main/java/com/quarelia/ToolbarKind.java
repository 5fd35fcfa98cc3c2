package com.quarelia;

/**
 * The kind of toolbar that a control belongs to.
 */
public enum ToolbarKind {
	MAIN_TOOLBAR,
	VIEW,
	CYCLING
}
