/*
 * Abstract store mapping HashedValue keys to CacheMode values, with a shared OverrideStore
 * instance as DEFAULT.
 */
package com.quarelia.util;

import java.util.Set;

public abstract class ValueStore {

    public static final ValueStore DEFAULT = new OverrideStore();

    public abstract Set<HashedValue> keys();

    public abstract CacheMode get(HashedValue hashedValue);

    public abstract void put(HashedValue hashedValue, CacheMode value);

}
