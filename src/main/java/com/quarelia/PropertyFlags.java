package com.quarelia;

/**
 * Further settings of an option: where it is shown.
 */
public class PropertyFlags {

	/** The option is also shown in the web version of the program. */
	public boolean visibleInWeb = false;

	/** Whether the flag of that name is set: the system property of the name reads true. */
	public static boolean isEnabled(final String name) {
		return Boolean.getBoolean(name);
	}
}
