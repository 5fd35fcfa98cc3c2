package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * How the split-field block ({@link SplitFieldOptions#function}) splits its records: into one output per unique
 * value of the chosen fields.
 */
public enum SplitFunction {
	UNIQUE_VALUES;

	private static Bean[] registered;

	/** The beans that {@link #register} holds (SplitFieldOptions.hashCode reads and sets them). */
	public static Bean[] prepare() {
		return registered;
	}

	public static void register(final Bean[] beans) {
		registered = beans;
	}
}
