/*
 * Holds a count out of a total together with a limit. getRatio divides count by total and returns
 * 0 when total is zero, so count 3 and total 4 give 0.75.
 */
package com.quarelia.datamodel;

public class HitRatio {
	public final int total;
	public final int limit;
	public final int count;

	private static com.quarelia.bean.Bean[] values;

	static {
		// Runs at class load and installs a one-element array only if none has been set yet.
		if (getValues()==null){
			setValues(new com.quarelia.bean.Bean[1]);
		}
	}

	HitRatio(int total, int limit, int count) {
		this.total = total;
		this.limit = limit;
		this.count = count;
	}

	public double getRatio() {
		return total == 0 ? 0 : ((double) count) / ((double) total);
	}

	public static void setValues(com.quarelia.bean.Bean[] values) {
		HitRatio.values = values;
	}

	public static com.quarelia.bean.Bean[] getValues() {
		return values;
	}
}
