package com.quarelia.dm;

/**
 * An output connector of a job, by its index, and how its rows are joined.
 */
public class JobConnector {

	public final int index;
	public final ApplyMode mode;

	private JobConnector(int index, ApplyMode mode) {
		this.index = index;
		this.mode = mode;
	}

	public static JobConnector of(int index, ApplyMode mode) {
		return new JobConnector(index, mode);
	}
}
