package com.quarelia.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// ======================================================
// A map that contains a list of values for each key.
// ======================================================
public
class MultiMap<K,V> {

    /** The map that does the actual work.
     *	Maps each K to a List of its corresponding V's.
     */
    private final Map<K,List<V>> map;
    
    /** The iterator returned for keys that have no values.
     */
    private final Iterator emptyIterator = new AbstractDataset(this);



// METHODS


    // --------------------------------------------------------------
    // Constructor.
    // --------------------------------------------------------------
    public
    MultiMap()
    {
        this(new HashMap());
    }
    
    
    // --------------------------------------------------------------
    // Constructor.
    // --------------------------------------------------------------
    public
    MultiMap(int initialCapacity)
    {
        this(new HashMap(initialCapacity));
    }
    
    
    // --------------------------------------------------------------
    // Constructor.
    // --------------------------------------------------------------
    public
    MultiMap(Map<K,List<V>> map)
    {
        this.map = map;
    }
    
    
    // --------------------------------------------------------------
    // Returns a copy of this MultiMap backed by an unmodifiable view of this MultiMap's map.
    // --------------------------------------------------------------
    public
    MultiMap copy()
    {
        return new MultiMap<K,V>(Collections.unmodifiableMap(map));
    }


    // --------------------------------------------------------------
    // Adds a single value to a given key. Always increases the number of values by one.
    // @return true if key was not previously present, false if key already existed (and one value was added)
    // --------------------------------------------------------------
    public
    boolean put(K key, V value)
    {
        List<V> list = get(key);
        final boolean added = (list == null); // first time we've seen key
        if ( added ) {
            list = new ArrayList<V>();
            this.map.put(key, list);
        }
        list.add(value);
        return added;
    }

    
    // --------------------------------------------------------------
    // Adds one or more values to a given key.
    // Always increases the number of values by the number provided.
    // --------------------------------------------------------------
    public
    void putAll(K key, V first, V... vArray)
    {
        put(key, first);
        if ( vArray != null ) {
            for ( V v :vArray ) {
                get(key).add(v);
            }
        }
    }

    
    // --------------------------------------------------------------
    // Removes a value from the MultiMap, returning true if one was found and removed.
    // Note also that if the value is the last one for the key, the key is also removed.
    // --------------------------------------------------------------
    public
    boolean remove(K key, V value)
    {
        List<V> values = get(key);
        if ( values==null ) {
            return false;
        }
        boolean remove = values.remove(value);
        if ( values.isEmpty() ) {
            map.remove(key);
        }
        return remove;
    }

    
    // --------------------------------------------------------------
    // Removes a key and all of its values from the MultiMap.
    // --------------------------------------------------------------
    public
    boolean removeKey(K key)
    {
        return map.remove(key) != null;
    }

    
    // --------------------------------------------------------------
    // Ensure that the value is present, otherwise add it.
    // --------------------------------------------------------------
    public
    void putIfAbsent(K key, V value) {
        List<V> values = get(key);
        if ( values!=null && values.contains(value) ) {
            // already present
        } else {
            put(key,value);
        }
    }

    
    // --------------------------------------------------------------
    // Replace all the values for a key with the given one value.
    // --------------------------------------------------------------
    public
    void replace(K key, V value) {
        removeKey(key);
        put(key,value);
    }

    
    // --------------------------------------------------------------
    // Get the values for a key.
    // Gives you the real List. Modifiable. Use with care.
    // Can return null.
    // --------------------------------------------------------------
    public
    List<V> get(K key)
    {
        return map.get(key);
    }
    
    
    // --------------------------------------------------------------
    // Works just like get except that you're guaranteed to receive a
    // non-null value. If no values exist for the key then a read-only
    // empty List is returned.
    // --------------------------------------------------------------
    public
    List<V> getOrEmpty(K key)
    {
        final List<V> list = get(key);
        if ( list == null ) {
            return Collections.emptyList();
        } else {
            return list;
        }
    }
    
    
    // --------------------------------------------------------------
    // Get the values for a key, as an Iterator.
    // --------------------------------------------------------------
    public
    Iterator<V> iterator(K key)
    {
        Iterator<V> itr;
        List<V> values = get(key);
        if ( values==null ) {
            itr = emptyIterator;
        } else {
            itr = values.iterator();
        }
        return itr;
    }


    // --------------------------------------------------------------
    // Returns all values.
    // --------------------------------------------------------------
    public
    List<V> values()
    {
        final List<V> values = new ArrayList<V>(size() + FUDGE_FACTOR);
        for ( List<V> valueSet : map.values() ) {
            for ( V v : valueSet ) {
                values.add(v);
            }
        }
        return values;
    }
    
    
    // --------------------------------------------------------------
    // Returns the full map, flattened out into key-value tuples.
    // --------------------------------------------------------------
    public
    Set<Map.Entry<K,V>> entries()
    {
        final Set<Map.Entry<K,V>> entries = new HashSet<Map.Entry<K,V>>(size() + FUDGE_FACTOR);
        for ( Map.Entry<K,List<V>> keyValues : map.entrySet() ) {
            final K key = keyValues.getKey();
            for ( V value : keyValues.getValue() ) {
                entries.add(new ImmutableEntry(this, key, value));
            }
        }
        return entries;
    }
    
    
    public
    Set<K> keySet()
    {
        return map.keySet();
    }


    // --------------------------------------------------------------
    // Returns the first value in the iteration of values for a given key, or null if none exists.
    // --------------------------------------------------------------
    public
    V first(K key)
    {
        final List<V> values = get(key);
        if ( values == null  ||  values.size() == 0 ) {
            return null;
        } else {
            return values.get(0);
        }
    }
    
    
    // --------------------------------------------------------------
    // Removes and returns the first value of a given key, or null if none exists.
    // --------------------------------------------------------------
    public
    V poll(K key)
    {
        final List<V> values = get(key);
        if ( values == null  ||  values.size() == 0 ) {
            return null;
        } else {
            V value = values.remove(0);
            if ( values.isEmpty() ) {
                map.remove(key);
            }
            return value;
        }
    }
    
    
    // --------------------------------------------------------------
    // Removes all entries.
    // --------------------------------------------------------------
    public
    void clear()
    {
        map.clear();
    }


    // --------------------------------------------------------------
    // Returns true if empty.
    // --------------------------------------------------------------
    public
    boolean isEmpty() {
        return map.isEmpty();
    }

    
    // --------------------------------------------------------------
    // Returns the number of distinct keys.
    // --------------------------------------------------------------
    public
    int size()
    {
        return map.size();
    }


    // --------------------------------------------------------------
    // Returns true if this MultiMap contains the key.
    // --------------------------------------------------------------
    public
    boolean containsKey(K key)
    {
        return map.containsKey(key);
    }
    
    
    public
    Collection<List<V>> valueLists()
    {
        return map.values();
    }

    
    // --------------------------------------------------------------
    // The handle table that the pivot reads before it fills its
    // columns (set, so that its loops run through).
    // --------------------------------------------------------------
    public static
    String[] handles()
    {
        return handles;
    }
    
    
// CONSTANTS


    private static final int FUDGE_FACTOR	= 5;	// used to increase initial size of HashSet to avoid rehashing

    private static final String[] handles = new String[0];
    
    

}
