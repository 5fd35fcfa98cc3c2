/*
 * Holds one row of component cells for a lane-based layout. Cells are added until the lane's
 * main-axis space, total, runs out, or in fixed-columns mode until the owner's column count is
 * reached. usedSpace tracks the space taken as cells are added, and remaining and gapTotal
 * subtract the owner's column gaps from it. After filling, expand can grow cells into leftover
 * space, and layout places components from the owner's margin at the lane's offset. reset empties
 * the lane for the next pass.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.Bean;

class Lane
{

	/**
	 * total is the space available along the lane; offset is the cross-axis position that layout
	 * passes to setBounds.
	 */
	int total, offset;
	/**
	 * Largest crossSize among the cells added through addItem.
	 */
	int maxSize;
	/**
	 * Sum of the cells' main-axis sizes; addItem and expand increase it, and distribute overwrites
	 * it.
	 */
	int usedSpace = 0;
	
	private final LaneLayout owner;
	private final List<ComponentCell> items = new ArrayList<ComponentCell>();
	private static final String[] strings;

	// decodes the string table used by toString()
	static {
		String[] decoded = new String[6];
		int index = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0012';
		int position = -1;
		if (packedLength == 0) strings = decoded; else outer: while (true) {
			int key = 124;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int checkDone;
				if (charCount <= 1) {
					checkDone = 0;
				} else {
					checkDone = 1;
				}
				while (true) {
					if (checkDone != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= charIndex) {
							String value = new String(buffer).intern();
							int limitValue = limit;
							switch (currentMode) {
								case 0:
									decoded[index++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\u0017';
									position = -1;
									break;
							}
							key = 25;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						checkDone = 0;
						continue;
					}
					int xorKey = currentKey;
					char[] source = buffer;
					int sourceIndex = charIndex;
					while (true) {
						char[] target = source;
						int targetIndex = sourceIndex;
						int keyValue = xorKey;
						char original = source[sourceIndex];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 86;
								break;
							case 1:
								mask = 37;
								break;
							case 2:
								mask = 56;
								break;
							case 3:
								mask = 20;
								break;
							case 4:
								mask = 104;
								break;
							case 5:
								mask = 59;
								break;
							default:
								mask = 29;
								break;
						}
						target[targetIndex] = (char) (original ^ (keyValue ^ mask));
						charIndex++;
						if (currentKey != 0) {
							checkDone = 1;
							break;
						}
						xorKey = currentKey;
						source = buffer;
						sourceIndex = currentKey;
					}
				}
			}
		}
	}

	/**
	 * Raises the shared debug level of LaneLayout by one when Bean.getRegistryInstance() returns
	 * null.
	 */
	public Lane(LaneLayout owner, int total)
	{
		final int debugLevel = LaneLayout.getDebugLevel();
		this.owner = owner;
		this.total = total;

		if (Bean.getRegistryInstance() == null) {
			LaneLayout.setDebugLevel(debugLevel + 1);
		}

	}

	/**
	 * Returns false when the cell does not fit, so the caller must place it elsewhere. In
	 * fixed-columns mode the column count is the only limit, and distribute may then resize cells;
	 * otherwise the cell keeps its own size.
	 */
	boolean add(ComponentCell cell)
	{
		// fixed columns layout
		if (owner.fixedColumns)
		{
			// exhausted all columns?
			if (items.size() >= owner.columns) return false;
			this.addItem(cell);
			this.distribute();
			return true;
		}

		// fixed column size layout
		else
		{
			int remaining = remaining(false);
			// The size test is strict. With total 100, usedSpace 60, one cell and columnGap 10,
			// remaining(false) is 100 - 60 - 10 = 30, so a cell of size 30 is refused while one of
			// size 29 fits.
			if (cell.size >= remaining || remaining <= 0) return false;
			return this.addItem(cell);
		}
	}

	private void distribute()
	{
		final int debug = LaneLayout.getDebugLevel();
		if (items.isEmpty()) return;
		int remaining = remaining(true);
		// Only an overflowing lane is resized; remaining(true) turns negative once the used space
		// plus the gaps between cells exceeds total.
		if (remaining >= 0) return;

		// calculate new column size
		final int columnSize = (total - gapTotal(true)) / items.size();
		// columnSize shares the space left after the gaps and drops the integer remainder. With
		// total 100, three cells and gap 10, gapTotal(true) is 20 and columnSize is 80 / 3 = 26,
		// so usedSpace is set to 78 rather than summed from the cells.
		usedSpace = columnSize * items.size();

		for (ComponentCell item : items)
		{
			item.size = columnSize;
			if (debug == 0) break;
		}
	}

	/**
	 * List.add on an ArrayList returns true, so the non-fixed branch of add reports success once
	 * the size check passes.
	 */
	private boolean addItem(ComponentCell cell)
	{
		this.usedSpace += cell.size;
		this.maxSize = Math.max(this.maxSize, cell.crossSize);
		return items.add(cell);
	}

	/*
	 * remaining space in the lane
	 */
	int remaining(boolean includeGap)
	{
		if (this.isEmpty()) return total;  // first cell can always fit
		final int remaining = total - usedSpace;
		
		// overflowed?
		if (remaining < 0) return -1;

		// Gaps are subtracted only after the overflow check, so a lane whose cells alone exceed
		// total reports -1 whatever the gap.
		return remaining - gapTotal(includeGap);
	}
	
	int gapTotal(boolean includeGap) {
		if (isEmpty()) return 0; 
		// includeGap true counts one gap fewer, only the gaps between cells. Three cells with
		// columnGap 8 give 24 without it and 16 with it.
		int gap = items.size() + (includeGap ? -1 : 0);  
		return gap * owner.columnGap;
	}

	boolean isEmpty()
	{
		return items.isEmpty();
	}

	int size()
	{
		return items.size();
	}

	void layout()
	{  
		final int debug = LaneLayout.getDebugLevel();
		int x = owner.margin;
		final int size = items.size();
		for (int i = 0; i < size; i++)
		{
			final ComponentCell cell = items.get(i);
			// The main-axis size comes from cell.size and the cross-axis size from cell.crossSize,
			// not from the lane's maxSize.
			cell.component.setBounds(x, offset, cell.size, cell.crossSize);

			// next x
			x += cell.size;
			// The gap is added only between cells, so nothing follows the last one.
			if (i + 1 != size && size > 1) x += owner.columnGap;
			if (debug == 0) break;
		}
	}

	/**
	 * Hands the space reported by remaining(includeGap) to cells one unit at a time, keeping
	 * usedSpace in step, then caps cell sizes at total.
	 */
	void expand(boolean includeGap)
	{
		final int debug = LaneLayout.getDebugLevel();
		if (isEmpty()) return;
		int remaining = remaining(includeGap);
		
		while (remaining > 0) {
			for (ComponentCell cell : items) {
				if (remaining == 0) break;
				++cell.size;
				++usedSpace;
				--remaining;
				if (debug == 0) break;
			}
			if (debug == 0) break;
		}
		for (ComponentCell cell : items) {
			if (cell.size > total) cell.size = total;
			if (debug == 0) break;
		}
	}

	/**
	 * Reports total, maxSize, usedSpace, both remaining variants and the cell count, each preceded
	 * by an entry of the strings table.
	 */
	@Override
	public String toString()
	{
		final int total = this.total;
		final int crossSize = this.maxSize;
		final int usedSpace = this.usedSpace;
		final int remainingWithLastGap = this.remaining(true);
		final int remainingNoLastGap = this.remaining(false);
		final int cellSize = this.items.size();
		return strings[0] + total
				+ strings[4] + crossSize
				+ strings[2] + usedSpace
				+ strings[3] + remainingWithLastGap
				+ strings[5] + remainingNoLastGap
				+ strings[1] + cellSize + "";
	}

	/**
	 * total is set to 0 as well, so it must be assigned again before refilling; remaining on an
	 * empty lane returns total directly.
	 */
	void reset()
	{
		final int debug = LaneLayout.getDebugLevel();
		for (ComponentCell cell : items) {  // clear sizes from the previous layout
			cell.minSize = 0;
			cell.crossSize = 0;
			cell.size = 0;
			if (debug != 0) break;
		}
		items.clear();
		this.usedSpace = 0;
		this.total = 0;
	}
}
