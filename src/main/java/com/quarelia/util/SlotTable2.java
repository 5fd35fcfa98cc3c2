/*
 * Holds a table of BitTreeEncoder slots chosen by the low bits of a position and the high bits of
 * the previous byte. configure sizes the table, clear resets every slot, and getSlot picks one.
 */
package com.quarelia.util;

import com.quarelia.AppInfo;

class SlotTable2 {
	BitTreeEncoder[] slots;
	int width;
	int mask;
	int depth;

	final AppInfo owner;

	SlotTable2(AppInfo owner) {
		this.owner = owner;
	}

	public void configure(int width, int depth) {
		// Same sizes on an existing table means the slots and their state are kept.
		if (this.slots != null && this.depth == depth && this.width == width)
			return;
		else {
			this.width = width;
			this.mask = (1 << width) - 1;
			this.depth = depth;
			int n = 1 << (this.depth + this.width);
			this.slots = new BitTreeEncoder[n];
			for (int i = 0; i < n; i++)
				this.slots[i] = new BitTreeEncoder(this);
		}
	}

	/**
	 * Needs configure first, since slots is null until then.
	 */
	public void clear() {
		int n = 1 << (this.depth + this.width);
		for (int i = 0; i < n; i++)
			this.slots[i].reset();
	}

	public BitTreeEncoder getSlot(int pos, byte prevByte) {
		// Example: width 2, depth 3, pos 6, prevByte 0xA0 gives (6&3)<<3 = 16 plus 160>>>5 = 5,
		// which is slot 21 of 32.
		return this.slots[((pos & mask) << this.depth) + ((prevByte & 0xFF) >>> (8 - this.depth))];
	}
}
