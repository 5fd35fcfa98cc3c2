package com.quarelia.dm._legacy;

import com.quarelia.util.AppException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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

	/** The metrics of the given names (internal or constant names), in order; AppException for an unknown name. */
	public static List<Metric2> fromNames(final Collection<String> names) throws AppException {
		final List<Metric2> metrics = new ArrayList<>(names.size());
		for (final String n : names) {
			Metric2 found = null;
			for (final Metric2 m : values()) {
				if (n.equals(m.internalName) || m.name().equals(n)) {
					found = m;
					break;
				}
			}
			if (found == null)
				throw new AppException(n);
			metrics.add(found);
		}
		return metrics;
	}

	private static int[] state;

	public static int[] getState() {
		return state;
	}

	public static void setState(int[] value) {
		state = value;
	}
}
