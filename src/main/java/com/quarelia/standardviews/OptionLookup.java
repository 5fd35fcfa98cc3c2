package com.quarelia.standardviews;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.quarelia.util.Messages;

/**
 * The standard deviation levels that a guideline, an axis position or a style can be placed at, beside the functions
 * of SettingRegistry: one, two or three standard deviations above or below the mean. A level is named by its key
 * (the function name that the positions store).
 */
public enum OptionLookup implements StdDevOption {
	STD_DEV_1_ABOVE_MEAN,
	STD_DEV_1_BELOW_MEAN,
	STD_DEV_2_ABOVE_MEAN,
	STD_DEV_2_BELOW_MEAN,
	STD_DEV_3_ABOVE_MEAN,
	STD_DEV_3_BELOW_MEAN;

	/** The key of the level, as a position's function name stores it. */
	public String getKey() {
		return name();
	}

	/** The key of the level (see {@link #getKey()}), as the guideline's descriptor key is compared with it. */
	public String getName() {
		return getKey();
	}

	/** The function name that a guideline position at this level stores: the level's key. */
	public String getFunctionName() {
		return getKey();
	}

	/** The text that names the level, from the messages under "guideline.stdDev." and the level's name. */
	public String getLabel() {
		return Messages.get("guideline.stdDev." + name().toLowerCase(Locale.ROOT));
	}

	/** The text that names the level in a guideline's label (see {@link #getLabel()}). */
	public String describe() {
		return getLabel();
	}

	/** All the levels, in their order. */
	public static List<OptionLookup> allLevels() {
		return Arrays.asList(values());
	}

	/** The level of the given key, or null where the key names none. */
	public static OptionLookup fromName(String key) {
		for (OptionLookup level : values()) {
			if (level.getKey().equals(key)) {
				return level;
			}
		}
		return null;
	}

	/** The level of the given function name (see {@link #fromName(String)}). */
	public static OptionLookup lookup(String functionName) {
		return fromName(functionName);
	}
}
