/*
 * Keeps NamedItemSet instances in a HashMap keyed by an id string, creating them on first request
 * through getOrCreate and the overridable createItem hook. find only looks up and returns null for
 * unknown ids. releaseAll clears items and then empties the map, while printAll writes a header
 * line to standard error before asking items to print themselves.
 */
package com.quarelia.standardviews;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * Contains NamedItemSets keyed by name.
 */

public class NamedRegistry<T extends NamedItemSet> {

	protected Map<String, T> items = new HashMap<String, T>();
	/**
	 * Computed once at class load and printed by printAll ahead of the items.
	 */
	private static final String header;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 33;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 102;
					break;
				case 5:
					mask = 80;
					break;
				default:
					mask = 41;
					break;
			}
			chars[i] = (char) (chars[i] ^ (16 ^ mask));
			i++;
		} while (i < chars.length);
		header = new String(chars).intern();
	}

	/**
	 * Returns the item registered under the given id, or null.
	 */
	public T find(String id) {
		return items.get(id);
	}

	/**
	 * Repeated calls with one id return the same stored instance; only the first call creates it.
	 */
	public T getOrCreate(String id) {
		T item = items.get(id);
		if (item == null) {
			item = createItem(id);
			items.put(id, item);
		}
		return item;
	}

	protected T createItem(String id) {
		NamedItemSet item = new NamedItemSet(id);
		return (T) item;
	}

	/**
	 * Clears the items and removes them from the registry.
	 */
	protected void releaseAll() {
		int[] flags = NamedItemSet.getSentinel();
		for (Iterator i = items.values().iterator(); i.hasNext();) {
			T x = (T) i.next();
			x.clear();
			if (flags != null) {
				break;
			}
		}
		items.clear();
	}

	/**
	 * This is the map's live view, so later additions and releaseAll show through to whoever holds
	 * it.
	 */
	public Collection<T> values() {
		return items.values();
	}

	public void printAll() {
		int[] flags = NamedItemSet.getSentinel();
		System.err.println(header);
		for (T s : items.values()) {
			s.printItems();
			if (flags != null) {
				break;
			}
		}
	}
}
