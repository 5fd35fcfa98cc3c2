package com.quarelia;

/**
 * A range processor whose task source is a filter node: each worker tests the rows of its
 * range against its own copy of the filter ({@link RowFilterTask}, {@link ExclusionTask}).
 */
public abstract class ParallelFilterTask extends AbstractRangeProcessor {

	private static String[] flags;

	protected ParallelFilterTask(DataTable2 context, SelectionTreeNode filter, int chunkSize) {
		super(context, filter, chunkSize);
	}

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(String[] value) {
		flags = value;
	}
}
