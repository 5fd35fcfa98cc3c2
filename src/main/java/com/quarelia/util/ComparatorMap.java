/*
 * Wraps a HashMap and passes the basic Map operations straight to it, while entrySet, keyList,
 * valueList and values return freshly built sorted copies. The sorted copies order entries with an
 * EntryComparator built from this map; keySet instead returns the hash map's own key view.
 */
package com.quarelia.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class ComparatorMap<K, V> implements Map<K, V> {

    /**
     * Package-visible and null when the no-argument constructor is used; raw types, so no key or
     * value type is checked.
     */
    final Comparator keyComparator;
    final Comparator valueComparator;

    private final HashMap<K, V> map = new HashMap<K, V>();

    public ComparatorMap() {
        this.keyComparator = null;
        this.valueComparator = null;
    }

    public ComparatorMap(Comparator keyComparator, Comparator valueComparator) {
        this.keyComparator = keyComparator;
        this.valueComparator = valueComparator;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Set<Entry<K, V>> entrySet() {
        // Built anew on each call, so adding to or removing from the result does not change the
        // map; entries the comparator ranks equal are kept only once.
        Set<Map.Entry<K, V>> result = new TreeSet<Map.Entry<K, V>>(new EntryComparator(this));
        result.addAll(map.entrySet());
        return result;
    }

    public List<K> keyList() {
        return entrySet().stream().map((entry) -> entry.getKey()).collect(Collectors.toList());
    }

    @Override
    public TreeSet<V> values() {
        // Values first go into a hash set, so duplicates collapse, then are re-sorted by natural
        // order rather than entry order, which needs Comparable values.
        return new TreeSet<>(entrySet().stream().map((entry) -> entry.getValue()).collect(Collectors.toSet()));
    }

    /**
     * Keeps duplicates and follows the entry order, unlike values.
     */
    public List<V> valueList() {
        return entrySet().stream().map((entry) -> entry.getValue()).collect(Collectors.toList());
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object o) {
        return map.containsKey(o);
    }

    @Override
    public boolean containsValue(Object o) {
        return map.containsValue(o);
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        this.map.putAll(map);
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public Set<K> keySet() {
        // Unlike keyList, this is the hash map's live, unordered key set.
        return this.map.keySet();
    }

}
