package com.quarelia.util;

/**
 * The values that a view has worked out for its keys, kept for its later passes: a {@link CacheMap} under the name
 * that the views use.
 */
public class ViewKeys<K, V> extends CacheMap<K, V> {

	public ViewKeys() {
		super();
	}
}
