package com.quarelia.util;

import java.lang.ref.ReferenceQueue;
import java.util.Map;

class WeakHashEntry<K, V>
        extends SoftRefCache<K>
        implements Map.Entry<K, V> {
    V value;
    final int hash;
    WeakHashEntry<K, V> next;

    /**
     * @param key The key value for the entry.
     * @param value The data value for the entry.
     * @param queue The reference queue supplied by the parent hash map.
     * @param hash The hash id to assign to this entry.
     * @param next The next entry in the same bucket.
     */
    WeakHashEntry(K key, V value,
                  ReferenceQueue<K> queue,
                  int hash, WeakHashEntry<K, V> next) {
        super(key, queue);
        this.value = value;
        this.hash = hash;
        this.next = next;
    }

    public K getKey() {
        return ObjectMap.unwrapKey(get());
    }

    public V getValue() {
        return value;
    }

    public V setValue(V newValue) {
        V oldValue = value;
        value = newValue;
        return oldValue;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Map.Entry))
            return false;
        Map.Entry e = (Map.Entry) o;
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

    public int hashCode() {
        Object k;
        Object val;
        return ((k = getKey()) == null ? 0 : k.hashCode()) ^
                ((val = getValue()) == null ? 0 : val.hashCode());
    }

    public String toString() {
        return getKey() + "=" + getValue();
    }
}
