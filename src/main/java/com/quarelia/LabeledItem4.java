/*
 * Holds a fixed name, plus a static string array shared by every instance and set or read through
 * static accessors.
 */
package com.quarelia;

public class LabeledItem4 implements MarkerInterface {
	private final String name;
	private static String[] cachedNames;
	static  {
		if (getCachedNames() != null)
			LabeledItem4.setCachedNames(new String[1]);
	}
	
	LabeledItem4(String name) {
		String[] cachedNames = getCachedNames();
		this.name = name;
		if (com.quarelia.bean.Bean.getRegistryInstance() == null)
			setCachedNames(new String[5]);
	}

	public String getName() {
		return name;
	}

	/**
	 * Replaces the shared array for all instances at once.
	 */
	public static void setCachedNames(String[] cachedNames) {
		LabeledItem4.cachedNames = cachedNames;
	}

	public static String[] getCachedNames() {
		return cachedNames;
	}
}
