package com.quarelia;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A map whose key set is a {@link KeySetView} over it, iterated through the map's own key iterator
 * ({@link HashKeys} is the map of this kind).
 */
abstract class KeyMap extends AbstractMap {

	/** An iterator over the keys of the map. */
	abstract Iterator keyIterator();

	public Set keySet() {
		return new KeySetView(this);
	}
}
