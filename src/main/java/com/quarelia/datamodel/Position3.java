/*
 * Mutable cursor over grouped items, holding a group number, the current Position2 item and an
 * offset within it. nextGroup moves to the next group and back to the first item, and resetItem
 * steps to the following item. Both reset the offset to 0. copy takes a snapshot that later moves
 * do not change.
 */
package com.quarelia.datamodel;

class Position3 {
	
	private int group;
	private Position2 item;
	private int offset;
	private static final String[] strings;

	// decodes the packed string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 2;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask = j % 7 == 0 ? 120 : (j % 7 == 1 ? 28 : (j % 7 == 2 ? 53 : (j % 7 == 3 ? 116 : (j % 7 == 4 ? 13 : (j % 7 == 5 ? 44 : 33)))));
				chars[j] = (char) (chars[j] ^ (96 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	
	Position3(int group, Position2 item, int offset) {
		this.group=group;
		this.item=item;
		this.offset=offset;
	}

	int getGroup() {
		return this.group;
	}

	Position2 getItem() {
		return this.item;
	}
	
	int getOffset() {
		return this.offset;
	}

	/**
	 * first() is called on the current item, so item must be non-null here.
	 */
	void nextGroup() {
		this.group++;
		this.item=item.first();
		this.offset=0;
	}

	void resetItem() {
		this.item=this.item.next();
		this.offset=0;
	}
	
	void nextOffset() {
		this.offset++;
	}
	
	Position3 copy() {
		return new Position3(this.group, this.item, this.offset);
	}

	/**
	 * Joins group, item and offset with two separator entries from the string table.
	 */
	public String toString() {
		return group+strings[0]+item+strings[1]+offset;
	}
}
