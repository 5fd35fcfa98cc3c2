/*
 * Pairs a key and value fixed at construction with a reference to an owning MultiMap, and follows
 * the Map.Entry contract for equality, hashing and text while refusing setValue.
 */
package com.quarelia.util;

import java.util.Map;

/**
 * An immutable implementation of {@link Map.Entry}
 * representing a key/value combination
 * in a map.
 */
class ImmutableEntry implements Map.Entry
{
    final Object key;
    final Object value;
    final MultiMap owner;

    ImmutableEntry( MultiMap owner, Object key, Object value )
    {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals( Object obj )
    {
        if( !( obj instanceof Map.Entry ) )
        {
            return false ;
        }

        Map.Entry entry = ( Map.Entry )obj;
        Object thisKey = getKey();
        Object thatKey = entry.getKey();

        // Keys match when they are the same reference, both null included, or when equals agrees.
        if( !( thisKey == thatKey
               || thisKey != null && thisKey.equals( thatKey ) ) )
        {
            return false;
        }

        Object thisValue = getValue();
        Object thatValue = entry.getValue();

        // Same reference, including both null, counts as equal without calling equals.
        if( thisValue == thatValue )
        {
            return true ;
        }

        return thisValue != null && thisValue.equals( thatValue );
    }

    @Override
    public final int hashCode()
    {
    	// Adds the key and value hashes, so entries that are equal here, with equal keys and equal
    	// values, always hash alike.
    	return com.quarelia.bean.BeanUtils3.nullSafeHash( getKey() ) + com.quarelia.bean.BeanUtils3.nullSafeHash( getValue() );
    }

    @Override
    public final String toString()
    {
        return getKey() + "=" + getValue();
    }

    /*-
     * Methods from Map.Entry
     */

    @Override
    public Object getKey()
    {
        return key ;
    }

    @Override
    public Object getValue()
    {
        return value ;
    }

    @Override
    public Object setValue( Object value )
    {
        // Entries never change; every call throws.
        throw new UnsupportedOperationException();
    }
}
