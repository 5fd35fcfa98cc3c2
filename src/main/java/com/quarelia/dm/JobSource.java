package com.quarelia.dm;

/**
 * An input of a job: the input at a connector index and the columns read from it.
 */
public class JobSource {

	public final int index;
	public final JobField[] fields;

	private JobSource(int index, JobField[] fields) {
		this.index = index;
		this.fields = fields;
	}

	public static JobField field(int index) {
		return new JobField(index);
	}

	/** The input at the given index, with no columns named yet. */
	public static JobSource forColumn(int index) {
		return new JobSource(index, new JobField[0]);
	}

	public JobSource withFields(JobField[] fields) {
		return new JobSource(index, fields);
	}
}
