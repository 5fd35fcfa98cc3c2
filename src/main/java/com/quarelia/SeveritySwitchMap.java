package com.quarelia;

/**
 * Maps each {@link Severity2} to the case that handles it: 1 for errors, 2 for warnings, 3 for the rest.
 */
final class SeveritySwitchMap {

	static final int[] switchMap = new int[Severity2.values().length];

	static {
		switchMap[Severity2.ERROR.ordinal()] = 1;
		switchMap[Severity2.WARNING.ordinal()] = 2;
		switchMap[Severity2.INFO.ordinal()] = 3;
	}

	private SeveritySwitchMap() {
	}
}
