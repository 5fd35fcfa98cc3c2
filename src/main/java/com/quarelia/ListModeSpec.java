/*
 * Holds an ordered set of keys and answers the Truth queries against that set. with and copy each
 * build a new instance, so the receiver is left unchanged, and and keeps only the keys that the
 * other Truth contains. Equality and hash depend on the key set alone.
 */
package com.quarelia;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A {@link Truth} that holds for a list of keys.
 */
public class ListModeSpec extends Truth {

	/**
	 * Kept in insertion order, so toString and print list keys as they were added; adding a key
	 * twice keeps one copy.
	 */
	private final Set<Key2> keys = new LinkedHashSet<>();

	public ListModeSpec() {
	}

	public ListModeSpec(Key2 key) {
		addKey(key);
	}

	private ListModeSpec(Set<Key2> keys) {
		this.keys.addAll(keys);
	}

	/**
	 * A null key is dropped, so the set never holds null.
	 */
	public void addKey(Key2 key) {
		if (key != null)
			this.keys.add(key);
	}

	public boolean hasKeys() {
		return !this.keys.isEmpty();
	}

	public Set<Key2> getKeys() {
		return Collections.unmodifiableSet(this.keys);
	}

	public void clear() {
		this.keys.clear();
	}

	/** A list without keys, still to be filled. */
	public boolean isOpen() {
		return this.keys.isEmpty();
	}

	public boolean has(Key2 key) {
		return this.keys.contains(key);
	}

	/** Whether the option can take every key of the list. */
	public boolean accepts(NodeProperty<?> option) {
		Object candidate = option;
		// The declared type already matches, so only a null option is rejected here; with no keys,
		// any non-null option is accepted.
		if (!(candidate instanceof NodeProperty))
			return false;
		NodeProperty<?> property = (NodeProperty<?>) candidate;
		for (Key2 key : this.keys) {
			if (!property.canAccept(key))
				return false;
		}
		return true;
	}

	@Override
	public boolean contains(Key2 key) {
		return this.keys.contains(key);
	}

	@Override
	Truth with(Key2 key) {
		// Works on a copy, so this spec keeps its keys.
		ListModeSpec result = copy();
		result.addKey(key);
		return result;
	}

	@Override
	Truth and(Truth other) {
		// Intersection in this spec's order: keys [a, b, c] and an other holding c and a give [a,
		// c].
		ListModeSpec result = new ListModeSpec();
		for (Key2 key : this.keys) {
			if (other.contains(key))
				result.addKey(key);
		}
		return result;
	}

	@Override
	public boolean containsAll(Key2... values) {
		// The argument count must equal the key count and every argument must be a key: keys {a,
		// b} with (b, a) give true, with (a) give false.
		return values.length == this.keys.size() && this.keys.containsAll(Arrays.asList(values));
	}

	@Override
	public String toString() {
		return String.valueOf(this.keys);
	}

	@Override
	public void print(String indent) {
		PrintStream err = System.err;
		err.println(indent + this.keys);
	}

	@Override
	public int hashCode() {
		return this.keys.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ListModeSpec && ((ListModeSpec) obj).keys.equals(this.keys);
	}

	@Override
	public ListModeSpec copy() {
		return new ListModeSpec(this.keys);
	}

	@Override
	public boolean anyTrue() {
		return !this.keys.isEmpty();
	}

	@Override
	public String describe() {
		return toString();
	}
}
