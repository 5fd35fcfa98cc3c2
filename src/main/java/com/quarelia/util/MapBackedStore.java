/*
 * Base for SimpleCache implementations backed by maps that subclasses supply. Reads, removals,
 * size and clearing go to getReadMap and treat null as an empty map, while put2 writes to
 * getWriteMap.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class MapBackedStore<K, V> implements SimpleCache<K, V> {

	protected abstract Map<K, V> getReadMap();
	
	protected abstract Map<K, V> getWriteMap();
	
	protected final Map<K, V> snapshot() {
		Map<K, V> map = getReadMap();
		// Copies the map, so later changes to the store do not show in the returned view.
		return map == null ? Collections.EMPTY_MAP : Collections.unmodifiableMap(new HashMap<K, V>(map));
	}
	
	@Override
	public final V get(K name) {
		Map<K, V> readMap = getReadMap();
		return readMap == null ? null : readMap.get(name);
	}
			
	@Override
	public final void put2(K k, V v) {
		// Unlike the read methods this has no null check, so getWriteMap must return a map.
		getWriteMap().put(k, v);
	}
	
	protected final void remove(K k) {
		Map<K, V> readMap = getReadMap();
		if (readMap == null) return;
		readMap.remove(k);
	}
	
	protected final int size() {
		Map<K, V> readMap = getReadMap();
		return readMap == null ? 0 : readMap.size();
	}
	
	public final void clear() {
		Map<K, V> readMap = getReadMap();
		if (readMap == null) return;
		readMap.clear();
	}
	
	protected final boolean isEmpty() {
		return size() == 0;		
	}

	static {
		// Runs at class load and gives beans a three-slot array before any setBeans call.
		if (MapBackedStore.getBeans() == null)
			MapBackedStore.setBeans(new Bean[3]);
	}

	public static void setBeans(Bean[] beans) {
		MapBackedStore.beans = beans;
	}
	public static Bean[] getBeans() {
		return MapBackedStore.beans;
	}
	private static Bean[] beans;

}
