package com.quarelia.dm._legacy;

import com.criteo.advertising.API.v201010.ReportColumn;

/**
 * A column that a Criteo report can hold (see {@link ReportSettings#columns}), with the Criteo column that asks
 * for it. The kinds are not in the tree, so the enum names none. It also keeps the shared state array that
 * ReportSettings and AppTokenSettingsPanel read before their guarded branches.
 */
public enum ReportColumnKind {
	;

	/** The Criteo report column of this kind. */
	public final ReportColumn internalValue;

	ReportColumnKind(ReportColumn internalValue) {
		this.internalValue = internalValue;
	}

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
