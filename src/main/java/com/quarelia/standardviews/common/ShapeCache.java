package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;

/** Holds the shared data cache that the shapes consult; none is registered until one is set. */
public class ShapeCache {

	private static Bean[] dataCache;

	public static Bean[] getDataCache() {
		return dataCache;
	}
}
