package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * Which data of a block output is held: the full data, a sample of it, a preview, the data as it was read (not yet
 * full), or none.
 */
public enum BlockMetaRegistry {
	FULL_DATA,
	SAMPLE_DATA,
	PREVIEW_DATA,
	RAW_DATA,
	NO_DATA;

	private static Bean[] beans;

	public static Bean[] getBeans() {
		return beans;
	}

	public static Bean[] initialize() {
		return beans;
	}

	public static void setBeans(Bean[] newBeans) {
		beans = newBeans;
	}

	public static void setSharedBeans(Bean[] newBeans) {
		beans = newBeans;
	}
}
