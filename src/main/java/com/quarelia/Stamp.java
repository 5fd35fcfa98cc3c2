/*
 * Base for stamps carrying a public index and a static string array shared by all subclasses; the
 * static block gives it four null slots unless already set.
 */
package com.quarelia;

public abstract class Stamp {

	private static String[] strings;

	static {
		if (getStrings() == null) setStrings(new String[4]);
	}

	public int index;

	public abstract boolean isUnset();
	
	public abstract boolean sameAs(Stamp other);
	
	public static void setStrings(String[] strings) {
		Stamp.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}

}
