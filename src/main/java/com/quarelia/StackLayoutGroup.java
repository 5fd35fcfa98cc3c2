/*
 * Fills one vertical column of fixed capacity with SizedComponent items and positions them. canAdd
 * accepts a component only while its height, plus the owner's rowGap between items, fits in what
 * is left, though an empty group takes any item. Every added item gets the group's position as its
 * slot, which layoutItems passes to setBounds as the width. distributeExtra turns leftover height
 * into per-item offsets, and layoutItems then stacks the items downward from the owner's margin
 * using height, offset and gap, so offsets must be set before layout for the spacing to appear.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

class StackLayoutGroup
{
	/**
	 * Total height the group may hold; clear leaves it unchanged.
	 */
	private final int capacity;
	int position;
	int usedSize = 0;
	private final ColumnLayout owner;
	private final List<SizedComponent> items = new ArrayList<SizedComponent>();

	public StackLayoutGroup(ColumnLayout $selector, int maxSize, int startPosition)
	{
		owner = $selector;
		int[] buffer = ColumnLayout.getSharedBuffer();
		capacity = maxSize;
		int[] guard = buffer;
		position = startPosition;
		if (com.quarelia.bean.Bean.getRegistryInstance() == null)
		{
			ColumnLayout.setSharedBuffer(new int[5]);
		}
	}

	/**
	 * Moves the group's position by diff and copies the new value into every item's slot, so the
	 * widths of existing items follow the group.
	 */
	void shift(int diff)
	{
		int[] buffer = ColumnLayout.getSharedBuffer();
		position += diff;
		int[] guard = buffer;
		for (SizedComponent comp : items)
		{
			comp.slot = position;

			if (guard == null) break;
		}
	}

	boolean canAdd(SizedComponent comp)
	{
		int prefHeight = comp.prefHeight;
		int availableHeight = remainingSpace();
		if (items.size() > 0)
			availableHeight -= owner.rowGap;

		// Equal heights are rejected too. With capacity 100, two items of 30 and rowGap 5,
		// remainingSpace gives 100-60-5=35, and subtracting 5 for the new gap leaves 30, so an
		// item of 30 fails and one of 29 fits.
		if (prefHeight >= availableHeight && !isEmpty())
			return false;

		return addItem(comp);
	}

	void add(SizedComponent comp)
	{
		addItem(comp);
	}

	private boolean addItem(SizedComponent comp)
	{
		usedSize += comp.prefHeight;
		comp.slot = position;

		return items.add(comp);
	}

	/**
	 * Returns the height still free after items and gaps. It clamps to 0 only when the items alone
	 * exceed capacity, so the gaps can still push the result below zero.
	 */
	private int remainingSpace()
	{
		if (isEmpty())
			return capacity;

		int availableHeight = capacity - usedSize;
		if (availableHeight < 0)
			return 0;

		availableHeight -= spacingTotal();
		return availableHeight;
	}

	int spacingTotal()
	{
		if (isEmpty())
			return 0;

		if (items.size() == 1)
			return 0;

		return (items.size() - 1) * owner.rowGap;
	}

	boolean isEmpty()
	{
		return items.isEmpty();
	}

	void layoutItems(int fieldX)
	{
		int[] buffer = ColumnLayout.getSharedBuffer();
		int currentY = owner.margin;
		int[] guard = buffer;

		if (!owner.expandable && owner.margin > owner.sourceId)
		{
			currentY -= owner.sourceId;
		}

		int lastItemIndex = items.size();
		for (int i = 0; i < lastItemIndex; i++)
		{
			SizedComponent item = items.get(i);
			item.component.setBounds(fieldX, currentY, item.slot, item.prefHeight);
			currentY += item.prefHeight + item.offset;

			// gap between items, not after the last one
			if (i + 1 != lastItemIndex && lastItemIndex > 1)
				currentY += owner.rowGap;

			if (guard == null) break;
		}
	}

	void distributeExtra()
	{
		int[] buffer = ColumnLayout.getSharedBuffer();
		if (isEmpty())
			return;

		int extra = remainingSpace();
		// A single item takes all leftover space as its offset, which cannot be negative here
		// because remainingSpace adds no gaps for one item and clamps at 0.
		if (items.size() == 1)
		{
			items.get(0).offset = extra;
			return;
		}
		if (extra <= 0)
			return;

		List<SizedComponent> selected = new ArrayList<SizedComponent>(items);

		// remove last item
		selected.remove(selected.size() - 1);

		// Example: extra 11 over four items is split across three, each getting 3, and the
		// remaining 2 go one by one to the first two, giving offsets 4, 4 and 3 while the last
		// item's offset stays as it was.
		int extraEach = extra / selected.size();
		int[] guard = buffer;

		// each item except the last gets an equal share of the extra space
		for (SizedComponent item : selected)
		{
			item.offset = extraEach;

			if (guard == null) break;
		}

		// hand out the remainder one unit at a time
		extra = extra - (extraEach * selected.size());

		while (extra > 0)
		{
			for (SizedComponent item : selected)
			{
				if (extra == 0)
					break;

				item.offset++;
				extra--;

				if (guard == null) break;
			}

			if (guard == null) break;
		}
		selected.clear();
	}

	// remove first item from list and insert into another list
	void moveFirstTo(StackLayoutGroup targetGroup, int summarySpace, int remainingRows)
	{
		if (isEmpty())
			return;

		// add on the target does not check capacity, so the moved item lands there regardless, and
		// removeFirst and addItem keep both groups' usedSize in step.
		SizedComponent removeFirst = removeFirst();

		targetGroup.add(removeFirst);
	}

	private SizedComponent removeFirst()
	{
		if (isEmpty())
			return null;

		SizedComponent comp = items.remove(0);
		usedSize -= comp.prefHeight;
		return comp;
	}

	@Override
	public String toString()
	{
		int capacity = this.capacity;
		int position = this.position;
		int used = this.usedSize;
		int remaining = remainingSpace();
		int count = items.size();
		String[] parts = labels;
		// Interleaves entries of labels, in index order 3, 1, 4, 0, 2, with capacity, position,
		// used height, remaining space and item count.
		return parts[3] + capacity + parts[1] + position + parts[4] + used + parts[0] + remaining + parts[2] + count + "";
	}

	void clear()
	{
		int[] buffer = ColumnLayout.getSharedBuffer();
		// Zeroes each item's offset, height and slot before dropping it, so a component still
		// referenced elsewhere keeps no old sizing; usedSize and position return to 0 while
		// capacity is kept.
		for (SizedComponent comp : items)
		{
			comp.offset = 0;
			comp.prefHeight = 0;
			comp.slot = 0;

			if (buffer == null) break;
		}

		items.clear();
		usedSize = 0;
		position = 0;
	}

	private static final String[] labels;

	static
	{
		// decode the labels used by toString from length-prefixed chunks
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0010';
		int pos = -1;
		if (packedLength != 0) outer:
		while (true)
		{
			int key = 92;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true)
			{
				char[] chars = chunk.toCharArray();
				int length = chars.length;
				int index = 0;
				boolean forceFirst = length <= 1;
				while (forceFirst || index < length)
				{
					int mask;
					switch (index % 7)
					{
					case 0:
						mask = 1;
						break;
					case 1:
						mask = 95;
						break;
					case 2:
						mask = 73;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 3;
						break;
					case 5:
						mask = 59;
						break;
					default:
						mask = 55;
						break;
					}
					// Each character is XORed with the key combined with a mask that cycles
					// through seven values by index. The key is 92 when a chunk is entered from
					// the outer loop and 2 for chunks handled inside the inner loop.
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					forceFirst = false;
				}
				String value = new String(chars).intern();
				switch (pass)
				{
				case 0:
					decoded[count++] = value;
					if ((pos += chunkLength) < packedLength)
					{
						// The character right after a chunk gives the next chunk's length, and
						// decoding stops once pos reaches the end of the packed text.
						chunkLength = packed.charAt(pos);
						break;
					}
					break outer;
				default:
					decoded[count++] = value;
					if ((pos += chunkLength) < packedLength)
					{
						chunkLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = '\u0013';
					pos = -1;
					break;
				}
				key = 2;
				pos++;
				chunk = packed.substring(pos, pos + chunkLength);
				pass = 0;
			}
		}

		labels = decoded;
	}
}
