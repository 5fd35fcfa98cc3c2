package com.quarelia.dm._legacy;

/**
 * A metric that a campaign performance report can hold (see {@link ReportSettings2#metrics}), with the name that the
 * report request gives it. The metrics are not in the tree, so the enum names none. It also keeps the shared state
 * array that DynamicPerformanceReportBuilder reads before its guarded branches.
 */
public enum Metric2 {
	;

	/** The name of the metric in the report request. */
	public final String internalName;

	Metric2(String internalName) {
		this.internalName = internalName;
	}

	private static int[] state;

	public static int[] getState() {
		return state;
	}

	public static void setState(int[] value) {
		state = value;
	}
}
