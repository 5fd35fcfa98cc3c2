package com.quarelia.datamodel;

/**
 * The activity type values that the data model tells apart.
 */
public enum ActivityType {
	NONE,
	ROLL_UP_BY_GROUP,
	SHOW_EACH_ACTIVITY
}
