package com.quarelia.util;

/**
 * The number abbreviations a new project model starts with: those a table gets that sets none of its own and has no
 * origin (see {@link LevelsUtil#getLevels}).
 */
public class NumberAbbreviations {

	public static LevelList getCustomAbbreviations() {
		if (!LevelScale.isStandard()) {
			return DefaultLevels.primary();
		}
		return DefaultLevels.secondary();
	}
}
