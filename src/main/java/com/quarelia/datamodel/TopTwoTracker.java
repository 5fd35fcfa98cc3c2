/*
 * Collects items in insertion order and keeps the two largest seen so far, using the given
 * comparator or, without one, the items' natural ordering. add ignores null, updates the top pair
 * and then appends the item. clear resets all three fields together. Only add is synchronized; the
 * getters and streams read without a lock.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class TopTwoTracker<T> {

	private final Comparator<T> comparator;
	private List<T> items = new ArrayList<>();
	private T max;
	private T secondMax;

	public TopTwoTracker() {
		// A null comparator selects the natural-ordering path, so every added item must then be
		// Comparable.
		this((Comparator<T>) null);
	}
	
	public TopTwoTracker(Comparator<T> comparator) {
		this.comparator = comparator;
	}
	
	public T getMax() {
		return this.max;
	}
	
	public T getSecondMax() {
		return this.secondMax;
	}
	
	public Stream<T> stream() {
		return this.items.stream();
	}
	
	public Stream<T> allButFirstStream() {
		// This filters by identity, so only the exact max object is dropped and equal but distinct
		// items stay in the stream.
		return stream().filter(i -> i!=max);
	}
	
	public synchronized void add(T item) {
		if (item==null) {
			return;
		}
		if (comparator==null) {
			updateTopUnordered(item);
		}
		else {
			updateTop(item);
		}
		this.items.add(item);
	}
	
	private void updateTop(T item) {
		// Because the test is strict, ties do not displace. Adding 5, 3 and then another 5 keeps
		// the first 5 as max and makes the later 5 secondMax, since 5 > 3.
		if (max==null || this.comparator.compare(item, max)>0) {
			this.secondMax = this.max;
			this.max = item;
		}
		else if (secondMax==null || this.comparator.compare(item, secondMax)>0) {
			this.secondMax = item;
		}
	}
	
	@SuppressWarnings("unchecked")
	private boolean updateTopUnordered(T item) {
		// A non-Comparable item throws ClassCastException here, before any state changes.
		Comparable x = (Comparable)item;
		Comparable max = (Comparable)this.max;
		Comparable secondMax = (Comparable)this.secondMax;
		if (this.max==null || x.compareTo(max)>0) {
			this.secondMax = this.max;
			this.max = item;
			return true;
		}
		else if (this.secondMax==null || x.compareTo(secondMax)>0) {
			this.secondMax = item;
			return true;
		}
		return false;
	}
	
	public void clear() {
		this.max = null;
		this.secondMax = null;
		this.items.clear();
	}
	
	public int size() {
		return this.items.size();
	}
	
	@Override
	public String toString() {
		return this.max + "\t" + this.secondMax;
	}
}
