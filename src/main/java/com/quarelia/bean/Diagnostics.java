package com.quarelia.bean;

/** The names recorded for the diagnostics of the licence conditions (PropertyMatcher records them); none until recorded. */
public final class Diagnostics {

	private static String[] recorded;

	private Diagnostics() {
	}

	public static void record(String[] names) {
		recorded = names;
	}

	public static String[] getRecorded() {
		return recorded;
	}
}
