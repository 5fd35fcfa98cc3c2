/*
 * Provides a DataAccessor base whose store and clear do nothing, with one static name shared by
 * all subclasses.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.IntSet;

public abstract class NamedBase<T> implements DataAccessor<T> {
	
	  static {
			if (NamedBase.getSharedName() == null) {
				NamedBase.setSharedName("");
			}
		  
	  }

	@Override
	public void store(IntSet set) {
    }

	@Override
	public void clear() {
    }

	/**
	 * Has no initializer, so the value set by the static block above stays.
	 */
	private static String sharedName;

	public static void setSharedName(String name) {
		sharedName = name;		
	}

	public static String getSharedName() {
		return sharedName;
	}
}
