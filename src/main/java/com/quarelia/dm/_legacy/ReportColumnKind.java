package com.quarelia.dm._legacy;

/**
 * A column that a Criteo report can hold (see {@link ReportSettings#columns}). The kinds are not in the
 * tree, so the enum names none. It also keeps the shared state array that ReportSettings and
 * AppTokenSettingsPanel read before their guarded branches.
 */
public enum ReportColumnKind {
	;

	private static int[] state;

	public static int[] getState() {
		return state;
	}

	public static int[] getStateFlags() {
		return state;
	}

	public static void setState(int[] value) {
		state = value;
	}
}
