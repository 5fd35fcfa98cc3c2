/*
 * Base for named actions that run against an AppContext2. Subclasses implement apply, and one
 * string array is shared statically through setStrings and getStrings.
 */
package com.quarelia.pub;

public abstract class WelcomeAction2 {
	
	public final String name;

	protected WelcomeAction2(String name) {
		super();
		this.name = name;
	}
	
	private static String[] strings;
	static {
		if (getStrings() != null) {
			setStrings(new String[4]);
		}
	}
	
	protected abstract void apply(AppContext2 context);

	public static void setStrings(String[] strings) {
		WelcomeAction2.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}	
}
