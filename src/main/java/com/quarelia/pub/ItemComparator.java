/*
 * Orders actions for a menu: actions without the flag come before flagged ones, and ties sort by
 * label ignoring case. The two key names come from a packed string decoded once in the static
 * initializer.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;

import java.util.Comparator;

class ItemComparator implements Comparator<BaseAction> {

	ItemComparator(MenuBuilder dataContextMenu) {
		this.panel=dataContextMenu;
	}

	final MenuBuilder panel;
	

	@Override
	public int compare(BaseAction o1, BaseAction o2) {
		// The check is by identity with Boolean.TRUE, so any other value, null included, counts as
		// clear; o1 is read under the first key and o2 under the second.
		int b1 = o1.getValue(names[0])==Boolean.TRUE ? 1 : 0;
		int b2 = o2.getValue(names[1])==Boolean.TRUE ? 1 : 0;
		// Example: o1 flagged (1) and o2 not (0) returns 1, placing o1 after o2.
		if (b1!=b2) return b1 != 0 ? 1 : -1;
		return o1.getLabel().compareToIgnoreCase(o2.getLabel());
	}

	private static final String[] names;

	// Decodes the packed key strings
	static {
		// Room for two names; each decoded chunk fills the next slot.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first chunk's length is this fixed char; each later chunk's length is the char
		// stored just before it.
		char chunkLength = '\u001c';
		int offset = -1;
		if (packedLength == 0) {
			names = decoded;
		} else while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				// Each char is XORed with 102 combined with a key chosen by the char's position
				// modulo 7.
				switch (index % 7) {
					case 0:
						key = 76;
						break;
					case 1:
						key = 1;
						break;
					case 2:
						key = 89;
						break;
					case 3:
						key = 28;
						break;
					case 4:
						key = 103;
						break;
					case 5:
						key = 116;
						break;
					default:
						key = 113;
						break;
				}
				chars[index] = (char) (chars[index] ^ (102 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			names = decoded;
			break;
		}
	}
}
