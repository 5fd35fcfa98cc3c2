/*
 * Abstract comparable key wrapping a ColumnSubsets; equality compares only the wrapped key, while
 * hashing, text and ordering are left to subclasses. A static int array holds markers, with three
 * slots by default.
 */
package com.quarelia.standardviews;

public abstract class ItemKey implements Comparable {
	
	protected ItemKey(ColumnSubsets key) {
		this.key = key;
	}
	public final ColumnSubsets key;
	private static int[] markers;
	
	public boolean equals(Object obj) {
		return obj instanceof ItemKey && ((ItemKey) obj).key.equals(key);
	}
	
	
	public abstract int hashCode();
	public abstract String toString();
	public abstract int compareTo(Object o);

	static {
		if (getMarkers() == null) {
			setMarkers(new int[3]);
		}
	}
	
	public static void setMarkers(int[] is) {
		markers = is;
	}
	
	public static int[] getMarkers() {
		return markers;
	}

}
