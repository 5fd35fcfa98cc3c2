/*
 * Stores values in a primary MapDB HTreeMap and keeps a second map that is only cleared and closed
 * along with it. store keeps the first value written for a key, load reads the primary map, and
 * getSize reports the timeToLive passed at construction.
 */
package com.quarelia.datamodel;

import org.mapdb.HTreeMap;

public class MapDbCache implements ValueStore {

    private final HTreeMap<Object, Object> primaryMap;
    private final HTreeMap<Object, Object> secondaryMap;
    private final long timeToLive;

    /**
     * Static, so the value is shared by all instances; the static initializer assigns it only when
     * it is still unset.
     */
    private static String currentKey;

    static {
        if (getCurrentKey() == null) MapDbCache.setCurrentKey("");
    }

    public MapDbCache(HTreeMap<Object, Object> primaryMap, HTreeMap<Object, Object> secondaryMap, long timeToLive) {
        this.primaryMap = primaryMap;
        this.secondaryMap = secondaryMap;
        this.timeToLive = timeToLive;
    }

    @Override
    public void store(Object key, Object value) {
        // The first value stored for a key wins, and later stores with the same key leave it
        // unchanged.
        primaryMap.putIfAbsent(key, value);
    }

    @Override
    public Object load(Object key) {
        return primaryMap.get(key);
    }

    @Override
    public void reset() {
        primaryMap.clear();
        secondaryMap.clear();
    }

    @Override
    public void release() {
        // Both maps are closed, so no call should use this store after release.
        primaryMap.close();
        secondaryMap.close();
    }

    @Override
    public long getSize() {
        return timeToLive;
    }

    public static void setCurrentKey(String currentKey) {
        MapDbCache.currentKey = currentKey;
    }

    public static String getCurrentKey() {
        return MapDbCache.currentKey;
    }
}
