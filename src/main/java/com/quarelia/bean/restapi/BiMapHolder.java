/*
 * Holds a synchronized bidirectional string map per instance. The getter returns the map itself,
 * so callers share and change it.
 */
package com.quarelia.bean.restapi;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;

public class BiMapHolder {
	public BiMap<String, String> getRegistry() {
		return registry;
	}

	private BiMap<String, String> registry = Maps.synchronizedBiMap(HashBiMap.create());

}
