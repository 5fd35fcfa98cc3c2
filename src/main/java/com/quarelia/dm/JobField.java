package com.quarelia.dm;

/**
 * A column of a job's input, by its index.
 */
public class JobField {

	public final int index;

	JobField(int index) {
		this.index = index;
	}

	/** The input that this one column makes. */
	public JobSource asSource() {
		return JobSource.forColumn(index).withFields(new JobField[]{this});
	}
}
