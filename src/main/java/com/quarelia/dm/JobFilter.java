package com.quarelia.dm;

/**
 * A filter of a job: the rows of one connector matched against another, each side joined in its mode.
 */
public class JobFilter {

	public final int from;
	public final int to;
	public final JoinMode fromMode;
	public final JoinMode toMode;

	private JobFilter(int from, int to, JoinMode fromMode, JoinMode toMode) {
		this.from = from;
		this.to = to;
		this.fromMode = fromMode;
		this.toMode = toMode;
	}

	public static JobFilter between(int from, int to) {
		return new JobFilter(from, to, JoinMode.NONE, JoinMode.NONE);
	}

	public JobFilter withModes(JoinMode fromMode, JoinMode toMode) {
		return new JobFilter(from, to, fromMode, toMode);
	}
}
