package com.quarelia.datamodel;

/** Shared counters that options consult; null until set. */
public final class ModuleState {

	private static volatile int[] counters;

	private ModuleState() {
	}

	public static int[] getCounters() {
		return counters;
	}
}
