package com.quarelia.util.res;

/**
 * The kinds of resource whose properties the file scan reads into columns (ImageDimensionsColumns): each kind's name
 * goes into the labels and the cache key of its columns.
 */
public enum ResourceKinds {

	IMAGE("image");

	private final String name;

	ResourceKinds(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
