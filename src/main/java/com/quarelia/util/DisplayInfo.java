package com.quarelia.util;

import java.text.Format;

/**
 * The display information of a mapped column variable: the format its values are shown in, one per thread, taken from
 * the variable's value format.
 */
public class DisplayInfo extends ThreadLocalFormat<Format> {

	private final ThreadLocalFormat<? extends Format> source;

	/** Display information that shows values in the format that {@code source} gives. */
	public DisplayInfo(ThreadLocalFormat<? extends Format> source) {
		this.source = source;
	}

	@Override
	protected Format create() {
		return source.get();
	}
}
