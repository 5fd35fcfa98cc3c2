package com.quarelia;

/**
 * The base of the parameters of a filter, and the mode in which their drop-downs are filled. A parameter
 * stands for a named value of its owner; renaming it hands the new name on to the owner.
 */
public abstract class ParameterBase {

	private static volatile int mode = 0;

	private static volatile int level = 0;

	/** The name of the parameter. */
	public String key;

	protected ParameterBase(String key) {
		this.key = key;
	}

	public void setParameterName(String parameterName) {
		this.key = parameterName;
	}

	public final void rename(String newName) {
		setParameterName(newName);
	}

	/**
	 * Takes the parameter's values into its owner; true where that changed the owner. A parameter that
	 * holds no value of its owner changes nothing.
	 */
	public boolean update(java.util.List<Object> values, com.quarelia.util.FormatSettings format) {
		return false;
	}

	/** Drops the parameter's value from its owner; nothing to drop by default. */
	public void clear() {
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(int value) {
		mode = value;
	}

	public static int getLevel() {
		return level;
	}

	public static void setLevel(int value) {
		level = value;
	}
}
