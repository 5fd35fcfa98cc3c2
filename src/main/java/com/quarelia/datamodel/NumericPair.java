package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class NumericPair {

	public final int index;
	public final Double weight;
	private static Bean[] cache;
	
	static {
		if ( getCache() == null )
		setCache( new Bean[1]);
	}

	public NumericPair(final int index, final Double weight) {
		Bean[] current = getCache();
		Bean[] snapshot = current;
		this.index = index;
		this.weight = weight;
		if (snapshot == null){
			Bean.setRegistry(new String[1]);
		}
	}

	public static void setCache(Bean[] cache) {
		NumericPair.cache = cache;
	}

	public static Bean[] getCache() {
		return cache;
	}

	/** Sets the same shared beans as {@link #setCache(Bean[])}, under the name that the grids use. */
	public static void setNames(Bean[] names) {
		setCache(names);
	}

}
