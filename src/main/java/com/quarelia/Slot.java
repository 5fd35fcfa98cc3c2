/*
 * A slot number with an active flag, belonging to a SortedView. toString formats one of two
 * message patterns with the slot's rank taken from its owner. Equality compares only the slot
 * number and the flag.
 */
package com.quarelia;

import com.quarelia.util.Messages;

public class Slot {
	
	/**
	 * This number is what equals compares; the displayed rank comes from owner.rankOf and need not
	 * equal it.
	 */
	int slot;
	boolean active;
	final SortedView owner;
	
	Slot(SortedView owner, int slot, boolean active) {
		this.owner = owner;
		this.slot = slot;
		this.active = active;
	}
	
	public boolean isActive() {
		return active;
	}
	
	@Override
	public String toString() {
		if (active) {
			// The rank is computed from the owner on each call, so the text follows the owner's
			// current order; pattern 0 is used when active and pattern 1 otherwise.
			return Messages.format(strings[0], new Object[]{Integer.valueOf(owner.rankOf(this))});
		} else {
			return Messages.format(strings[1], new Object[]{Integer.valueOf(owner.rankOf(this))});
		}
	}

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Slot)) {
            return false;
        }
        Slot s = (Slot)o;
        // The owner is not compared, so slots from different views with the same number and flag
        // are equal.
        return s.slot==slot && s.active==active;
    }

	private static final String[] strings;
	static {
		// Fills the two message patterns: entry 0 for active slots and entry 1 for inactive ones.
		String[] decoded = new String[2];
		int count = 0;
		String text = "";
		int textLength = "".length();
		int chunkLength = 14;
		int position = -1;
		if (textLength != 0) while (true) {
			position++;
			char[] chunk = text.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// each character is XORed with the key and a mask chosen by its position
			do {
				int mask;
				switch (index % 7) {
					case 0 :
						mask = 78;
						break;
					case 1 :
						mask = 66;
						break;
					case 2 :
						mask = 12;
						break;
					case 3 :
						mask = 64;
						break;
					case 4 :
						mask = 92;
						break;
					case 5 :
						mask = 49;
						break;
					default :
						mask = 98;
						break;
				}
				chunk[index] = (char) (chunk[index] ^ (79 ^ mask));
				index++;
			} while (index < chunk.length);

			decoded[count++] = new String(chunk).intern();

			// the character after each chunk gives the length of the next one
			position += chunkLength;
			if (position >= textLength) {
				break;
			}
			chunkLength = text.charAt(position);
		}
		strings = decoded;
	}
}
