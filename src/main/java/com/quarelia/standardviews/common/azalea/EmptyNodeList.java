/*
 * Item source with no items, shared through INSTANCE because the constructor is private. Both
 * index lookups throw IndexOutOfBoundsException for any index. The leaf and all-item lists are new
 * empty ArrayLists on each call, so a caller that changes one affects nothing else.
 */
package com.quarelia.standardviews.common.azalea;

import java.util.ArrayList;

public final class EmptyNodeList implements ItemSource {
	public static final EmptyNodeList INSTANCE;
	private static String[] flags;
	private static final String[] messages;

	private EmptyNodeList() {
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public ChartHit getItem(final int n) {
		throw new IndexOutOfBoundsException(EmptyNodeList.messages[1]);
	}

	@Override
	public ChartHit getItemAt(final int n) {
		throw new IndexOutOfBoundsException(EmptyNodeList.messages[0]);
	}

	@Override
	public ArrayList<ChartHit> getLeafItems() {
		return new ArrayList<ChartHit>();
	}

	@Override
	public ArrayList<ChartHit> getAllItems() {
		return new ArrayList<ChartHit>();
	}

	public static void setFlags(final String[] flags) {
		EmptyNodeList.flags = flags;
	}

	public static String[] getFlags() {
		return flags;
	}

	// Decodes the message table.
	static {
		// Builds the two-entry message table for the lookup exceptions. Every character of each
		// segment of the packed text is XORed with the seed combined with a key that cycles every
		// seven positions. The character just after a segment gives the next segment's length.
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = "".length();
		final String[] flagSlots = new String[3];
		char segmentLength = '\n';
		// A three-slot flags array is registered here; setFlags can replace it later.
		setFlags(flagSlots);
		int position = -1;
		if (packed.length() != 0) while (true) {
			++position;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			final int seed = 64;
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 20;
						break;
					case 1:
						key = 113;
						break;
					case 2:
						key = 92;
						break;
					case 3:
						key = 42;
						break;
					case 4:
						key = 75;
						break;
					case 5:
						key = 111;
						break;
					default:
						key = 68;
						break;
				}
				chars[index] = (char)(chars[index] ^ (seed ^ key));
				++index;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			break;
		}
		messages = decoded;
		INSTANCE = new EmptyNodeList();
	}
}
