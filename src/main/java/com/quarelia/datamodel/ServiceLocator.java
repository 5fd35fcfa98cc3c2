package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The shared defaults that the legacy converters read while they convert ({@link ReportConverter}): none unless set.
 */
public final class ServiceLocator {

	private static Bean[] defaults;

	private ServiceLocator() {
	}

	public static void setDefaults(final Bean[] defaults) {
		ServiceLocator.defaults = defaults;
	}

	public static Bean[] getDefaults() {
		return defaults;
	}
}
