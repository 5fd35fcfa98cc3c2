package com.quarelia;

/**
 * Control-flow marker that SearchSettingsHandler reads; nothing sets it, so the normal path runs.
 */
final class Solution {

	private static String[] filterField;

	private Solution() {
	}

	static String[] filterField() {
		return filterField;
	}
}
