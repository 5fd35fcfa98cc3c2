package com.quarelia.dm._legacy;

/** The locations of the label files that a report is opened with; null until they are set. */
class LabelFiles {

	private static String[] locations;

	static String[] getLocations() {
		return locations;
	}
}
