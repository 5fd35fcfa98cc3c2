package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The shared state that the legacy converters read while they convert ({@link SchemaValidationConverter}): none unless set.
 */
public final class ConversionState {

	private static Bean[] cache;

	private ConversionState() {
	}

	public static void setCache(final Bean[] cache) {
		ConversionState.cache = cache;
	}

	public static Bean[] getCache() {
		return cache;
	}
}
