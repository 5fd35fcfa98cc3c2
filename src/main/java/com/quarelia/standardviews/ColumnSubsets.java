/*
 * Builds, for a fixed column count, one Slot per index and every subset of those slots as a
 * SlotGroup, the empty one included. The constructor fills singles first, then addSubsets walks
 * them recursively into a TreeSet, so groups come out in SlotGroup's natural order and groups that
 * compare equal are kept once. Both lists are unmodifiable, and equality and hashing depend on
 * size alone.
 */
package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@SuppressWarnings("unchecked")
public final class ColumnSubsets {

	/**
	 * Text pieces used by toString, filled once by the static block.
	 */
	private static final String[] strings;
	
	// decodes the packed strings; the second packed block uses its own seed
	static {
		final String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int segmentLength = 10;
		int seed = 99;
		boolean lastPart = false;
		int position = -1;
		if (packed.length() != 0) while (true) {
			position++;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: {
					mask = 74;
					break;
				}
				case 1: {
					mask = 90;
					break;
				}
				case 2: {
					mask = 48;
					break;
				}
				case 3: {
					mask = 95;
					break;
				}
				case 4: {
					mask = 124;
					break;
				}
				case 5: {
					mask = 8;
					break;
				}
				default: {
					mask = 104;
					break;
				}
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packed.length()) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			segmentLength = 20;
			seed = 76;
			position = -1;
			lastPart = true;
		}
		strings = decoded;
	}
	
	public final int size;
	public final List<Slot> singles;
	public final List<SlotGroup> groups;
	public final SlotGroup emptyGroup;
	
	/**
	 * Creates the slot for index i, tied to this owner.
	 */
	protected Slot createMember(int i) {
		return new Slot(this, i);
	}
	
	public ColumnSubsets(int size) {
		final int[] cache = ItemKey.getMarkers();
		this.size = size;
		final List<Slot> singles = new ArrayList<Slot>(size);
		int i = 0;
		while (i < size) {
			singles.add(createMember(i));
			++i;
			if (cache == null) {
				com.quarelia.bean.StateHolder.store(new String[5]);
				break;
			}
		}
		this.singles = Collections.unmodifiableList(singles);
		this.emptyGroup = new SlotGroup(this, Collections.<Slot>emptySet());
		// A TreeSet needs SlotGroup to be comparable, and its order becomes the order of the
		// groups list.
		final Set<SlotGroup> set = new TreeSet<SlotGroup>();
		this.addSubsets(singles, set);
		// addSubsets only emits non-empty sets, so the empty group has to be added here.
		set.add(this.emptyGroup);
		this.groups = Collections.unmodifiableList(new ArrayList<SlotGroup>(set));
	}
	
	/**
	 * Adds the whole list as one group, then recurses once per element with that element removed,
	 * which reaches every non-empty subset. Subsets are reached many times: three slots mean 16
	 * calls for 7 non-empty groups, so the work grows factorially with size.
	 */
	private void addSubsets(final List<Slot> set, final Set<SlotGroup> buffer) {
		final int[] cache = ItemKey.getMarkers();
		if (set.size() <= 0) {
			return;
		}
		buffer.add(new SlotGroup(this, new HashSet<Slot>(set)));
		int i = 0;
		while (i < set.size()) {
			final List<Slot> newSet = new ArrayList<Slot>(set);
			newSet.remove(i);
			this.addSubsets(newSet, buffer);
			++i;
			if (cache == null) {
				break;
			}
		}
	}
	
	public final Iterator<Slot> iterateSingles() {
		return this.singles.iterator();
	}
	
	public final Iterator<SlotGroup> iterateGroups() {
		return this.groups.iterator();
	}
	
	@Override
	public boolean equals(final Object obj) {
		// Two instances with the same size are equal, which matches hashCode.
		return obj instanceof ColumnSubsets && ((ColumnSubsets)obj).size == this.size;
	}
	
	@Override
	public int hashCode() {
		return 6717621 + this.size;
	}
	
	@Override
	public String toString() {
		// Concatenates size, singles and groups between the fixed text pieces.
		return ColumnSubsets.strings[1] + this.size + ColumnSubsets.strings[0] + this.singles
			+ ColumnSubsets.strings[2] + this.groups + ColumnSubsets.strings[3];
	}
}
