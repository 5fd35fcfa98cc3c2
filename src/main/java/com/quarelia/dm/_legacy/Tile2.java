package com.quarelia.dm._legacy;

import java.util.Comparator;

/**
 * Orders the trend locations that {@link TrendFetcher#fetchTrends} lists by their names, ignoring case.
 */
class Tile2 implements Comparator<TrendLocation> {

	@Override
	public int compare(TrendLocation a, TrendLocation b) {
		return a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
	}
}
