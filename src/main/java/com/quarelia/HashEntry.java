/*
 * Map.Entry node holding a key, its value, a precomputed hash and a link to a following entry, so
 * entries can be chained. The key may be stored in wrapped form and is unwrapped through HashKeys
 * whenever it is read.
 */
package com.quarelia;

import java.util.Map;

class HashEntry implements Map.Entry {
    final Object key;
    Object value;
    /**
     * The hash is supplied by whoever creates the entry and is never recomputed from the key here.
     */
    final int hash;
    HashEntry next;

    /**
     * Creates new entry.
     */
    HashEntry(int h, Object k, Object v, HashEntry n) {
        value = v;
        next = n;
        key = k;
        hash = h;
    }

    public Object getKey() {
        return HashKeys.unwrap(key);
    }

    public Object getValue() {
        return value;
    }

    public Object setValue(Object newValue) {
        Object oldValue = value;
        value = newValue;
        return oldValue;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Map.Entry))
            return false;
        Map.Entry e = (Map.Entry)o;
        Object k1 = getKey();
        Object k2 = e.getKey();
        if (k1 == k2 || (k1 != null && k1.equals(k2))) {
            Object v1 = getValue();
            Object v2 = e.getValue();
            if (v1 == v2 || (v1 != null && v1.equals(v2)))
                return true;
        }
        return false;
    }

    /**
     * Uses the stored key rather than getKey. A key held as the HashKeys.NULL_KEY marker
     * contributes 0, as does a null value.
     */
    public int hashCode() {
    	return ((key==HashKeys.NULL_KEY) ? 0 : key.hashCode()) ^
    			((value==null) ? 0 : value.hashCode());
    }

    public String toString() {
        return getKey() + "=" + getValue();
    }

    /**
     * Empty hooks that take a HashKeys; they do nothing in this class.
     */
    void recordRemoval(HashKeys m) {
    }

    void recordAccess(HashKeys m) {
    }
}
