/*
 * Holds one item's index, label, count and active flag, with hasCount derived once at
 * construction. present and vertical are the only fields callers can change afterwards. toString
 * joins these values with entries from a string table that a static initialiser builds when the
 * class loads.
 */
package com.quarelia.standardviews;

public class ItemRef
{
	final public int index;
	final public String label;
	final public int count;
	final public boolean hasCount;
	final public boolean active;

	/** Whether the item stands in a split of its view, and whether that split is vertical; neither unless set. */
	public boolean present;
	public boolean vertical;

	ItemRef(int index, String label, int count, boolean active) {
		this.index = index;
		this.label = label;
		this.count = count;
		// Any count of 1 or more sets hasCount, so count 0 gives false and count 3 gives true, and
		// negative counts also give false.
		this.hasCount = this.count >= 1;
		this.active = active;
	}

	// -------------------------------------------------------------------------

	@Override
	public String toString() {
		// active chooses between table entries 0 and 3, and the remaining entries frame the index,
		// label, count and hasCount values.
		String state = active ? encodedStrings[0] : encodedStrings[3];
		return encodedStrings[4] + index + "" + label + " " + count + encodedStrings[1] + hasCount + encodedStrings[2] + state + "";
	}

	static private final String[] encodedStrings;

	// unpacks the string table from two length-prefixed blocks
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int length = 3;
		int key = 43;
		boolean secondPart = false;
		int offset = -1;
		// Each chunk starts one character after the previous one ends, and that character gives
		// the next chunk's length. When the first block runs out, the loop restarts on the second
		// block with its own starting length and key, and it stops after the second block.
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + length).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 34;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 83;
						break;
					case 3:
						mask = 91;
						break;
					case 4:
						mask = 113;
						break;
					case 5:
						mask = 110;
						break;
					default:
						mask = 127;
						break;
				}
				// Each character is XORed with the key combined with a mask that cycles every
				// seven positions.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += length;
			if (offset < packed.length()) {
				length = packed.charAt(offset);
			} else if (!secondPart) {
				secondPart = true;
				packed = "";
				length = 4;
				key = 93;
				offset = -1;
			} else {
				break;
			}
		}
		encodedStrings = decoded;
	}
}
