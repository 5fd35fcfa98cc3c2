package com.quarelia;

import com.quarelia.util.IntSet;

/**
 * The visible rows of one entry of a change event: the rows it starts at and steps by, and the row indices it
 * covers. A selection copier carries the entries over to a new model, remapping their indices.
 */
public class RemapEntry {

	public final int start;
	public final int step;
	private final IntSet indices;
	private final boolean partial;

	public RemapEntry(int start, int step, IntSet indices, boolean partial) {
		this.start = start;
		this.step = step;
		this.indices = indices;
		this.partial = partial;
	}

	public IntSet values() {
		return indices;
	}

	public IntSet indices() {
		return indices;
	}

	/** 0 for an entry that covers its indices whole, 1 for one that covers only a part of them. */
	public int getKind() {
		return partial ? 1 : 0;
	}

	/** The last row index of the entry, or -1 where it has none. */
	public int lastIndex() {
		return indices == null || indices.isEmpty() ? -1 : indices.last();
	}
}
