package com.quarelia;

/**
 * Further settings of an option: where it is shown.
 */
public class PropertyFlags {

	/** The option is also shown in the web version of the program. */
	public boolean visibleInWeb = false;
}
