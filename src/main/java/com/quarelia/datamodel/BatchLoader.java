package com.quarelia.datamodel;

import java.util.List;
import java.util.Map;

/**
 * Loads the values for a list of keys in a single call.
 */
@FunctionalInterface
public interface BatchLoader<K extends Object, V extends Object> {
    
    Map<K, V> loadAll(List<K> keys) throws Exception;
}
