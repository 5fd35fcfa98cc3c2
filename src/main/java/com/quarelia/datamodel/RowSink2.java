package com.quarelia.datamodel;

import com.quarelia.util.ProcessingException;

public abstract class RowSink2 {
	private static int[] flags;

	static {
		if (getFlags() == null) {
			setFlags(new int[2]);
		}
	}

	/**
	 * Writes to this sink from the specified row block in memory.
	 */
	public abstract void write(Block<TestDataBlockOptions> dataBlock) throws ProcessingException;

	/**
	 * Returns a row reader for reading from this row sink.
	 *
	 * @param executionEnvironment The execution context to use when reading from this store.
	 */
	public abstract AbstractReader<TestDataBlockOptions> read(ExecutionContext2<TestDataBlockOptions> executionEnvironment);

	public static void setFlags(int[] flags) {
		RowSink2.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

}
