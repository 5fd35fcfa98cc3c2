package com.quarelia.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A {@link Set} backed by a {@link ConcurrentHashMap}.
 */
public class ConcurrentSet<E> extends AbstractSet<E> implements Set<E>, Cloneable {
	private transient ConcurrentHashMap<E,Object> map;
	private static final Object PRESENT = new Object();
	
	/**
	 * Constructs a new, empty set; the backing <tt>ConcurrentHashMap</tt> instance has
	 * the specified initial capacity, load factor and concurrency level.
	 *
	 * @param      initialCapacity   the initial capacity of the hash map
	 * @param      loadFactor        the load factor of the hash map
	 * @param      concurrencyLevel  the concurrency level of the hash map
	 * @throws     IllegalArgumentException if the initial capacity is less
	 *             than zero, or if the load factor is nonpositive
	 */
	public ConcurrentSet( int initialCapacity, float loadFactor, int concurrencyLevel ) {
		this( new ConcurrentHashMap( initialCapacity, loadFactor, concurrencyLevel ) );
	}
		
	protected ConcurrentSet( ConcurrentHashMap map ) {
		this.map = map;
	}

	@Override
	public Iterator<E> iterator() {
		return map.keySet().iterator();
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
	public boolean contains(Object o) {
		return map.containsKey(o);
	}

	@Override
	public boolean add(E o) {
		return map.put(o, PRESENT)==null;
	}

	@Override
	public boolean remove(Object o) {
		return map.remove(o)==PRESENT;
	}

	@Override
	public void clear() {
		map.clear();
	}
	
}
