package com.quarelia.dm;

/**
 * A filter of a job: the rows of one connector matched against another, each side joined in its mode.
 */
public class JobFilter {

	public final int from;
	public final int to;
	public final ApplyMode fromMode;
	public final ApplyMode toMode;

	private JobFilter(int from, int to, ApplyMode fromMode, ApplyMode toMode) {
		this.from = from;
		this.to = to;
		this.fromMode = fromMode;
		this.toMode = toMode;
	}

	public static JobFilter between(int from, int to) {
		return new JobFilter(from, to, ApplyMode.NONE, ApplyMode.NONE);
	}

	public JobFilter withModes(ApplyMode fromMode, ApplyMode toMode) {
		return new JobFilter(from, to, fromMode, toMode);
	}
}
