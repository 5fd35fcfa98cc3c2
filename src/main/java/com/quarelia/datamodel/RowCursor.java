package com.quarelia.datamodel;

/**
 * Read position of a {@link SourceReader} over its segments: the index of the
 * current segment, the page of that segment being read and the row offset
 * within that page.
 */
public final class RowCursor {

	private int group;
	private Position2 item;
	private int offset;

	public RowCursor(int group, Position2 item, int offset) {
		this.group = group;
		this.item = item;
		this.offset = offset;
	}

	/** Index of the current segment. */
	public int getGroup() {
		return this.group;
	}

	/** Page of the current segment being read. */
	public Position2 getItem() {
		return this.item;
	}

	/** Row offset within the current page. */
	public int getOffset() {
		return this.offset;
	}

	/** Moves to the first page of the next segment. */
	public void nextGroup() {
		this.group++;
		this.item = this.item.first();
		this.offset = 0;
	}

	/** Moves to the next row of the current page. */
	public void nextOffset() {
		this.offset++;
	}

	/** Moves to the start of the next page of the current segment. */
	public void resetItem() {
		this.item = this.item.next();
		this.offset = 0;
	}

	public RowCursor copy() {
		return new RowCursor(this.group, this.item, this.offset);
	}

	@Override
	public String toString() {
		return this.group + "/" + this.item + "/" + this.offset;
	}
}
