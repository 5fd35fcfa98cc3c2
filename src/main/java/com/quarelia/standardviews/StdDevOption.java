package com.quarelia.standardviews;

/**
 * A standard deviation level as a guideline's list of functions names it: its key and its name. The levels are those
 * of {@link OptionLookup}, which {@link AbstractStdDevStyles#getStdDevLevels()} lists.
 */
public interface StdDevOption {

	/** The key of the level, as a position's function name stores it. */
	String getKey();

	/** The name of the level. */
	String getName();

	/** The level of the given key, or null where the key names none. */
	static StdDevOption forKey(String key) {
		return OptionLookup.fromName(key);
	}
}
