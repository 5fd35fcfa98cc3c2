package com.quarelia;

/**
 * Where a toolbar control is placed: one of the kinds of toolbar ({@link ToolbarKind}), under the name that
 * the toolbar controls take it by.
 */
public interface TimelineListener {
	TimelineListener MAIN_TOOLBAR = ToolbarKind.MAIN_TOOLBAR;
	TimelineListener VIEW = ToolbarKind.VIEW;
	TimelineListener SIDEBAR = ToolbarKind.SIDEBAR;
	TimelineListener CYCLING = ToolbarKind.CYCLING;
}
