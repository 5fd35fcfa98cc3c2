package com.quarelia.pub;

import com.quarelia.bean.Bean;

/**
 * A bean table slot that a class stores while it runs and its readers test for null. It starts empty (null), which
 * keeps its readers on their plain path.
 */
public final class BeanSlots {

	private static Bean[] slots;

	private BeanSlots() {
	}

	public static Bean[] current() {
		return slots;
	}

	public static void store(final Bean[] value) {
		slots = value;
	}
}
