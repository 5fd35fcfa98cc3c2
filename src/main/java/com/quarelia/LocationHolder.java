package com.quarelia;

/**
 * The sort direction of a dashboard widget ({@link DashboardWidget#sort}); the names are the values
 * that its field rules document.
 */
public enum LocationHolder {
	ascending,
	descending;
}
