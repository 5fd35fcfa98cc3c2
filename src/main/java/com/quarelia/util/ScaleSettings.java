package com.quarelia.util;

/**
 * The scale settings in force: the list of levels (suffix and divisor) that
 * values are scaled by. {@link InstanceHolder} builds the default LevelScale from them.
 */
public class ScaleSettings {

	private static ScaleSettings current = new ScaleSettings(DefaultLevels.primary());

	private final LevelList levels;

	public ScaleSettings(LevelList levels) {
		this.levels = levels;
	}

	public static ScaleSettings current() {
		return current;
	}

	/** The scale made of these settings' levels. */
	public LevelScale build() {
		return levels.buildLevels();
	}

}
