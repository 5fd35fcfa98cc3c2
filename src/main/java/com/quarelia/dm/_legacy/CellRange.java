package com.quarelia.dm._legacy;

/**
 * A block of worksheet cells from its first cell to its last, as the automation calls address it ("A1:C3").
 * The file format's own range is {@link CellRangeRecord}.
 */
public class CellRange {

	public final CellRef start;
	public final CellRef end;

	public CellRange(CellRef start, CellRef end) {
		this.start = start;
		this.end = end;
	}

	/** The range's address in A1 notation. */
	public String toAddress() {
		return start + ":" + end;
	}

	@Override
	public String toString() {
		return toAddress();
	}
}
