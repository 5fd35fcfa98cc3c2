/*
 * Named ObjectStore whose class also holds one static int array, shared by every instance and
 * given three elements on class load.
 */
package com.quarelia.standardviews;

public class IntCache extends ObjectStore {
	public static void setCache(int[] cache) {
		IntCache.cache = cache;
	}

	public static int[] getCache() {
		return cache;
	}
	
	public IntCache(String aName) {
		super(aName);
	}
	
	static {
		if(getCache() == null) {
			setCache(new int[3]);
		}
	}
	
	private static int[] cache;
	
}
