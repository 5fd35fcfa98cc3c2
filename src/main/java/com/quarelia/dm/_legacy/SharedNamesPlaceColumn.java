package com.quarelia.dm._legacy;

import twitter4j.Place;

/**
 * Base for columns read from the place of a tweet; holds a shared names array
 */
public abstract class SharedNamesPlaceColumn extends AbstractPlaceColumn<Place> {

	private static String[] sharedNames;

	public SharedNamesPlaceColumn(ResponsePath path) {
		super(path);
	}

	static {
		if (getSharedNames() == null) {
			setSharedNames(new String[1]);
		}
	}

	public static void setSharedNames(String[] names) {
		sharedNames = names;
	}

	public static String[] getSharedNames() {
		return sharedNames;
	}
}
