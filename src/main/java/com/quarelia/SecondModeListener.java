package com.quarelia;

/**
 * The pane layout of a dashboard widget ({@link DashboardWidget#paneLayout}): the layouts that its API text names,
 * a horizontal series of panes, a vertical series of panes, wrapping tiles, or an x by y table of panes.
 */
public enum SecondModeListener {
	COLUMNS,
	ROWS,
	TILE,
	GRID
}
