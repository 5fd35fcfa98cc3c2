/*
 * Immutable holder for a rectangle of grid cells, given as a start row and column plus a count of
 * each, together with a list of FeatureGate items and a level. The static block fills the labels
 * that toString joins with these values.
 */
package com.quarelia.queryapi;

import java.util.List;

public final class GridBounds {
	private final int startRow;
	private final int rowCount;
	private final int startCol;
	private final int colCount;
	/**
	 * Stored and returned by reference, so changes to the caller's list show through getItems and
	 * toString.
	 */
	private final List<FeatureGate> items;
	private final int level;
	private static final String[] LABELS;

	static {
		// Label texts are kept packed and decoded on class load
		String[] decoded = new String[4];
		int count = unpack("", 94, decoded, 0);
		unpack("", 125, decoded, count);
		LABELS = decoded;
	}

	/**
	 * Decodes packed chunks into out starting at index count and returns the next free index, so
	 * the second call fills entries after the first call's.
	 */
	private static int unpack(String packed, int key, String[] out, int count) {
		int chunkLength = 10;
		int pos = -1;
		if (packed.length() == 0) return count;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ maskFor(j)));
				j++;
			} while (j < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packed.length()) return count;
			chunkLength = packed.charAt(pos);
		}
	}

	private static int maskFor(int index) {
		switch (index % 7) {
			case 0: return 86;
			case 1: return 71;
			case 2: return 109;
			case 3: return 110;
			case 4: return 104;
			case 5: return 86;
			default: return 63;
		}
	}
	
	GridBounds(int startRow, int rowCount, int startCol, int colCount, List<FeatureGate> items, int level) {
		this.startRow = startRow;
		this.rowCount = rowCount;
		this.startCol = startCol;
		this.colCount = colCount;
		this.items = items;
		this.level = level;
	}

	public int getStartRow() {
		return startRow;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getStartCol() {
		return startCol;
	}

	public int getColCount() {
		return colCount;
	}

	public List<FeatureGate> getItems() {
		return items;
	}

	public int getLevel() {
		return level;
	}

	@Override
	public String toString() {
		// Each end is start plus count, so startRow 2 with rowCount 3 prints 2 and then 5.
		return LABELS[0]+(startRow)+""+(startRow+rowCount)+LABELS[3]
				+(startCol)+""+(startCol+colCount)+LABELS[1]
				+(level)
				+LABELS[2]+(items)+"";
	}
		
}
