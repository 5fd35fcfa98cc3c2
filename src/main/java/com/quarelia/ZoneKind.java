package com.quarelia;

/**
 * The zone of a zonal dashboard layout that a widget is placed in (DashboardWidget.zone); the main zone is null.
 */
public enum ZoneKind {
	TOP,
	LEFT,
	RIGHT,
	BOTTOM;
}
