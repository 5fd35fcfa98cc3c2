package com.quarelia;

import java.util.List;

/** A range given by two offsets and the items in it. */
public final class OffsetRange {
	public final List<KeyValuePair> items;
	public final int startOffset;
	public final int endOffset;

	OffsetRange(List<KeyValuePair> items, int startOffset, int endOffset) {
		this.items = items;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	/** @return true if the range contains no items. */
	public boolean isEmpty() {
		return items.isEmpty();
	}
}
