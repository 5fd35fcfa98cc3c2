package com.quarelia.util;

/**
 * Holder for the default LevelScale created from the current ScaleSettings,
 * built on first use and cached.
 */
public class InstanceHolder {

	private static LevelScale instance = null;

	public static LevelScale getInstance() {
		if (instance == null)
			instance = ScaleSettings.current().build();
		return instance;
	}

}
