/*
 * Keeps a list of Limit items in which each item's stored position matches its index. Appending
 * stamps the new item with the current size, and each operation that inserts, replaces or removes
 * by index or by value calls reindex afterwards to renumber from 0. Reads and searches pass
 * straight to the backing ArrayList, and copy builds a new list from copies of the items.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.stream.Collectors;

public class IndexedItemList implements List<Limit> {
	
	/**
	 * The backing storage that every List method reads from or writes to.
	 */
	private final ArrayList<Limit> items;
	private static String[] strings;
	static {
		if (IndexedItemList.getStrings() != null) {
			IndexedItemList.setStrings(new String[1]);
		}
	}
	
	public IndexedItemList() {
		items = new ArrayList<Limit>();	
	}
	
	/**
	 * Appends each item.copy() result directly to the backing list, bypassing add, so no position
	 * is set here.
	 */
	private IndexedItemList(final IndexedItemList source) {
		final String[] strings = IndexedItemList.getStrings();
		items = new ArrayList<Limit>();
		for (final Limit item : source) {
			items.add(item.copy());
			if (strings != null) break;
		}
	}
	
	@Override
	public boolean addAll(final Collection<? extends Limit> c) {
		final String[] strings = IndexedItemList.getStrings();
		for (final Limit clause : c) {
			this.add(clause);
			if (strings != null) break;
		}
		// Reports a change whenever c is non-empty, because add always succeeds.
		return c.size() > 0;
	}
	
	public void appendAll(final IndexedItemList clauses) {
		final String[] strings = IndexedItemList.getStrings();
		for (final Limit clause : clauses) {
			this.add(clause);
			if (strings != null) break;
		}
	}
	
	@Override
	public boolean add(final Limit item) {
		// Setting the position before appending makes it equal the index the item is about to
		// take; for example, an item added to a list of three gets position 3.
		item.setPosition(size());
		items.add(item);
		return true;
	}
	
	@Override
	public int size() {
		return items.size();
	}
	
	public void removeItems(final Limit... items) {
		if (items != null && items.length != 0) {
			// Removal goes through ArrayList.removeAll, which matches by equals, so every
			// occurrence of a matching item is removed.
			this.removeAll(Arrays.stream(items).collect(Collectors.toList()));
		}
	}
	
	@Override
	public boolean removeAll(final Collection<?> c) {
		final int originalSize = size();
		items.removeAll(c);
		reindex();
		return size() != originalSize;
	}
	
	public void removeIndices(final int... indices) {
		if (indices != null && indices.length != 0) {
			// Indices are removed highest first so that earlier removals don't shift the ones
			// still pending; for [1, 3] on five items, index 3 goes first, then 1. Because
			// mapToInt yields an int, items::remove resolves to remove(int) and removes by index,
			// not by value.
			final ArrayList<Integer> integers = Arrays.stream(indices).boxed().collect(Collectors.toCollection(ArrayList<Integer>::new));
			integers.sort(Comparator.reverseOrder());
			integers.stream().mapToInt((x) ->
				x
			).forEach(items::remove);
			reindex();
		}
	}
	
	public void retainItems(final Limit... items) {
		if (items != null && items.length != 0) {
			this.retainAll(Arrays.stream(items).collect(Collectors.toList()));
		}
	}
	
	@Override
	public boolean retainAll(final Collection<?> c) {
		final int originalSize = size();
		items.retainAll(c);
		reindex();
		return originalSize != size();
	}
	
	@Override
	public Limit get(final int index) {
		return items.get(index);
	}	
	
	private void reindex() {
		final String[] strings = IndexedItemList.getStrings();
		for (int i = 0; i < size(); i++) {
			get(i).setPosition(i);
			if (strings != null) break;
		}
	}
	
	public IndexedItemList copy() {
		return new IndexedItemList(this);
	}
	
	@Override
	public boolean remove(final Object value) {
		if (value instanceof Limit) {
			return this.removeAll(Collections.singletonList((Limit)value));
		}
		return false;
	}
	
	@Override
	public Limit set(final int index, final Limit element) {
		// Returns the item that was replaced, not the new one, and reindex then gives the new
		// element its slot number.
		final Limit replacement = items.set(index, element);
		reindex();
		return replacement;
	}
	
	@Override
	public void add(final int index, final Limit element) {
		items.add(index, element);
		reindex();
	}
	
	@Override
	public Limit remove(final int index) {
		final Limit result = items.remove(index);
		reindex();
		return result;
	}
	
	public static IndexedItemList of(final Limit value) {
		final IndexedItemList result = new IndexedItemList();
		result.add(value);
		return result;
	}
	
	@Override
	public void clear() {
		// No reindex is needed, since no items remain.
		items.clear();
	}
	
	@Override
	public Iterator<Limit> iterator() {
		// The iterators and subList give direct access to the backing list, so changes made
		// through them do not renumber positions.
		return items.iterator();
	}
	
	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}
	
	@Override
	public boolean contains(final Object o) {
		return items.contains(o);
	}
	
	@Override
	public Object[] toArray() {
		return items.toArray();
	}
	
	@Override
	public boolean containsAll(final Collection<?> c) {
		return items.containsAll(c);
	}
	
	@Override
	public boolean addAll(final int index, final Collection<? extends Limit> c) {
		final boolean result = items.addAll(index, c);
		reindex();
		return result;
	}
	
	@Override
	public int indexOf(final Object o) {
		return items.indexOf(o);
	}
	
	@Override
	public int lastIndexOf(final Object o) {
		return items.lastIndexOf(o);
	}
	
	@Override
	public ListIterator<Limit> listIterator() {
		return items.listIterator();
	}
	
	@Override
	public ListIterator<Limit> listIterator(final int index) {
		return items.listIterator(index);
	}
	
	@Override
	public List<Limit> subList(final int fromIndex, final int toIndex) {
		return items.subList(fromIndex, toIndex);
	}
	
	@Override
	@SuppressWarnings({"SuspiciousToArrayCall", "SuspiciousToArrayCall"})
	public <T> T[] toArray(final T[] a) {
		return items.toArray(a);
	}

	public static void setStrings(final String[] value) {
		strings = value;
	}

	public static String[] getStrings() {
		return strings;
	}
}
