/*
 * Holds an enabled flag, which is false from the no-argument constructor, next to a static level
 * with accessors.
 */
package com.quarelia.dm;

public class LevelConfig extends com.quarelia.datamodel.ValueHolder {

	static {
		if (computeLevel() == 0) {
			setLevel(101);
		}
	}

	public final boolean enabled;

	public LevelConfig(boolean enabled) {
		super();
		this.enabled = enabled;
	}

	public LevelConfig() {
		super();
		this.enabled = false;
	}

	public static void setLevel(int level) {
		LevelConfig.level = level;
	}

	public static int getLevel() {
		return level;
	}

	private static int level;

	/**
	 * Returns 46 while level is 0 and 0 otherwise, so with level unset the static block's test is
	 * false.
	 */
	static public int computeLevel() {
		return getLevel() == 0 ? 46 : 0;
	}

}
