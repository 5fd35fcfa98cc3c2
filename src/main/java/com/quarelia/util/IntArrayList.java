package com.quarelia.util;

import com.quarelia.bean.Bean;

/**
 * The growable list of ints of {@link IntList}, under the name that part of its users use.
 */
public class IntArrayList extends IntList {

	private static Bean[] callbacks = new Bean[0];

	public IntArrayList() {
		super();
	}

	public IntArrayList(final int initialCapacity) {
		super(initialCapacity);
	}

	public IntArrayList(final int[] array) {
		super(array);
	}

	/**
	 * Answers the callbacks that the loops over the lists test.
	 */
	public static Bean[] getCallbacks() {
		return callbacks;
	}
}
