/*
 * Immutable-after-construction holder for a set of PredicateValue items plus a map of
 * SourceNode-to-QueryNode bindings. Equality and hashing use both fields. The string form lists
 * the items in sorted order, and isAllValid reports whether every item has a value. getTimestamp
 * reports a figure built from ObjectSizer measurements of both fields.
 */
package com.quarelia.queryapi;

import com.quarelia.util.ObjectSizer;
import com.quarelia.util.TimeSource;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class ExpressionSet implements TimeSource {

	private final Set<PredicateValue> items;
	private static final String SEPARATOR = decode("".toCharArray(), 37);
	private final Map<? extends SourceNode, QueryNode> bindings;
	
	ExpressionSet(Collection<PredicateValue> items, Map<? extends SourceNode, QueryNode> bindings) {
		// Items are copied into a HashSet, so duplicates collapse and later changes to the
		// caller's collection are not seen.
		this.items = new HashSet<>();
		for (PredicateValue item : items) {
			// A null item fails fast with NullPointerException instead of entering the set.
			this.items.add(Objects.requireNonNull(item));
		}
		// The map reference is stored as given, not copied; only null is rejected.
		this.bindings = Objects.requireNonNull(bindings);
	}

	// Restores a string stored in encoded form
	private static String decode(char[] chars, int seed) {
		int i = 0;
		// The guard keeps an empty array from being indexed by the do-while body; only then does
		// the loop run.
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 47;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 16;
					break;
				case 4:
					key = 22;
					break;
				case 5:
					key = 59;
					break;
				default:
					key = 110;
					break;
			}
			// Each char is XORed with seed ^ key, and the key cycles through seven values by
			// position. The passed array is overwritten in place.
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	@Override
	public long getTimestamp() {
		// The result combines ObjectSizer.graphSize of items and of bindings, each adjusted by
		// withReferenceSize.
		return ObjectSizer.objectSize(
				ObjectSizer.withReferenceSize(ObjectSizer.graphSize(this.items)),
				ObjectSizer.withReferenceSize(ObjectSizer.graphSize(this.bindings))
		);
	}
	
	@Override
	public int hashCode() {
		// It hashes the same two fields that equals compares, so equal sets give equal hashes.
		return Objects.hash(items, bindings);
	}

	@Override
	public boolean equals(Object other) {
		// instanceof also returns false for null and accepts subclasses.
		if (!(other instanceof ExpressionSet)) {
			return false;
		}
		ExpressionSet rhs = (ExpressionSet)other;
		return this.items.equals(rhs.items) && this.bindings.equals(rhs.bindings);
	}
	
	@Override
	public String toString() {
		// Sorting the string forms makes the output independent of HashSet iteration order. For
		// example, items printing as "b" and "a" render as "[a", SEPARATOR, "b]".
		List <String> list = items.stream()
				.map(v -> v.toString())
				.sorted()
				.collect(Collectors.toList());
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < list.size(); i++) {
			// The separator goes only between entries, so an empty set renders as "[]".
			if (i != 0)
				sb.append(SEPARATOR);
			sb.append(list.get(i));
		}
		sb.append("]");
		return sb.toString();
	}

	public Collection<PredicateValue> getItems() {
		return Collections.unmodifiableCollection(items);
	}
	
	final boolean isAllValid() {
		// allMatch returns true for an empty set.
		return items.stream().allMatch(i -> i.hasValue());
	}

}
