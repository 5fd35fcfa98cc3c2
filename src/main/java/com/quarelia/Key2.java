package com.quarelia;

import com.quarelia.bean.Equivalence;
import com.quarelia.bean.Provider;

/**
 * Node identity key; {@link #getRoot()} gives the root key.
 */
public interface Key2 extends Comparable, Equivalence<Key2>, Provider<Key2>, StyleTarget {
    
    public Container2 getRoot();

    /** The key of the type that the node stands under (a view type's DvrType, EnabledFlagRule): its root key. */
    default Container2 getTypeId() {
        return getRoot();
    }

    @Override
    String toString();

    @Override
    boolean equals(Object obj);

    @Override
    boolean isEquivalent(Key2 other);

    @Override
    int hashCode();

    @Override
    int compareTo(Object obj);

    @Deprecated
    Key2 get();

    /** The key itself, as {@link #get()} gives it. */
    @Override
    default Key2 get2() {
        return get();
    }
}
