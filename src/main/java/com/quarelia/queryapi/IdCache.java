package com.quarelia.queryapi;

/**
 * The shared id table that the filter field collector tests while it visits: a field or geo filter is taken
 * while the table is there, and it always is.
 */
class IdCache {

	private static final int[] cachedIds = new int[2];

	static int[] getCachedIds() {
		return cachedIds;
	}
}
