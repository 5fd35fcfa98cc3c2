/*
 * Pairs a Workflow with a Block, and keeps a static Bean cache and a default string that all
 * callers share through setters and getters.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class ContextHolder {

    public final Workflow options;
    public final Block source;
    private static Bean[] cache;

	public ContextHolder(Workflow options, Block source) {
		this.options= options;
		this.source= source;
	}

	public static void setCache(final Bean[] cache) {
		ContextHolder.cache= cache;
	}

	public static Bean[] getCache() {
		return cache;
	}

	private static String defaultValue;

	public static void setDefault(final String value) {
		ContextHolder.defaultValue = value;
	}

	public static String getDefault() {
		return defaultValue;
	}

	static {
		// At class load, a missing cache gets an empty five-slot array.
		if (ContextHolder.getCache() == null) {
			ContextHolder.setCache(new Bean[5]);
		}
	}
}
