package com.quarelia.util;

/**
 * The level lists that a table gets when it sets none of its own (see {@link LevelsUtil#getLevels}):
 * the primary list for tables with no origin or one that matches {@link #ORIGIN}, the secondary list for the others.
 */
public class DefaultLevels {

	/** The origins (a regular expression) that the primary levels are meant for: tables made here. */
	public static final String ORIGIN = "(?i)local|default";

	/** Thousands, millions, billions and trillions. */
	public static LevelList primary() {
		LevelList list = new LevelList();
		list.levels.add(new SuffixDivisor("", 1));
		list.levels.add(new SuffixDivisor("K", 1E03));
		list.levels.add(new SuffixDivisor("M", 1E06));
		list.levels.add(new SuffixDivisor("B", 1E09));
		list.levels.add(new SuffixDivisor("T", 1E12));
		return list;
	}

	/** The SI prefixes, from micro to tera. */
	public static LevelList secondary() {
		LevelList list = new LevelList();
		list.levels.add(new SuffixDivisor("\u00b5", 1E-06));
		list.levels.add(new SuffixDivisor("m", 1E-03));
		list.levels.add(new SuffixDivisor("", 1));
		list.levels.add(new SuffixDivisor("k", 1E03));
		list.levels.add(new SuffixDivisor("M", 1E06));
		list.levels.add(new SuffixDivisor("G", 1E09));
		list.levels.add(new SuffixDivisor("T", 1E12));
		return list;
	}

}
