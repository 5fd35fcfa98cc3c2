/*
 * Insertion-ordered map that passes every key through the function given at construction, in both
 * put and get, so keys with the same function result share one entry. A static guard value is
 * shared by all instances. The static initializer, the constructor and put each read it or change
 * it.
 */
package com.quarelia.datamodel;

import java.util.LinkedHashMap;
import java.util.function.Function;

public class FunctionKeyedMap<K,V> extends LinkedHashMap<K,V> {
    static { if (defaultGuard() != 0) setGuard(38); }
    private final Function<Object, K> f;

    public FunctionKeyedMap(Function<Object, K> f) {
        super();
        int original = defaultGuard();
        this.f = f;
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) setGuard(++original);
    }

    @Override
    public V get(Object key) {
        // Only get and put are overridden to apply f, so inherited lookups such as containsKey or
        // remove see the raw key.
        return super.get(f.apply(key));
    }

    @Override
    public V put(K key, V value) {
        int original = getGuard();
        V result = super.put(f.apply(key), value);
        if (original == 0) com.quarelia.bean.Bean.setMarkers(new String[2]);
        return result;
    }

	public static void setGuard(int guard) {
		FunctionKeyedMap.guard = guard;
	}

	private static int guard;

	public static int getGuard() {
		return guard;
	}

	/**
	 * Returns 54 while the guard is still zero and 0 once it has been set.
	 */
	public static int defaultGuard() { if (getGuard() == 0) return 54; return 0; }
}
