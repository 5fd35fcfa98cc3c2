package com.quarelia.util;

import java.util.AbstractSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A {@link java.util.Set} that tells its elements apart by identity, not by equals.
 */
public class IdentitySet<E> extends AbstractSet<E> {

	private final Map<E, Boolean> map = new IdentityHashMap<E, Boolean>();

	/** The set itself, under the name its holders of identities use (IdentityRegistry adds its identities through it). */
	public final java.util.Collection<E> identities = this;

	@Override
	public boolean add(final E e) {
		return map.put(e, Boolean.TRUE) == null;
	}

	@Override
	public boolean contains(final Object o) {
		return map.containsKey(o);
	}

	@Override
	public boolean remove(final Object o) {
		return map.remove(o) != null;
	}

	@Override
	public Iterator<E> iterator() {
		return map.keySet().iterator();
	}

	@Override
	public int size() {
		return map.size();
	}
}
