/*
 * Holds a mutable key and value pair that compares and hashes by the Map.Entry rules: equals
 * checks both fields with null-aware equality, and hashCode XORs both hashes, with null counting
 * as zero.
 */
package com.quarelia;

import java.util.Map;

class MapEntry implements Map.Entry {
    Object key;
    Object value;

    public MapEntry(Object k, Object v) {
        key = k;
        value = v;
    }

    /**
     * Copies the key and value the given entry holds at this moment.
     */
    public MapEntry(Map.Entry e) {
        this(e.getKey(), e.getValue());
    }
    
    public Object getKey() {
        return key;
    }
        
    public Object getValue() {
        return value;
    }
        
    /**
     * Returns the value it replaces, as Map.Entry requires.
     */
    public Object setValue(Object v) {
        Object retval = value;
        value = v;
        return retval;
    }
    
    public boolean equals(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
	Map.Entry e = (Map.Entry) o;
        return objectsEqual(key, e.getKey()) && objectsEqual(value, e.getValue());
    }
        
    public int hashCode() {
        return ((key   == null ? 0 : key.hashCode()) ^
                (value == null ? 0 : value.hashCode()));
    }

    public String toString() {
        return key + "=" + value;
    }
    
    private static boolean objectsEqual(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }
}
