package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypedNode<WE extends LayoutBase> {
	TypedNode(LayoutSlots<WE> owner, int id) {
		this.owner = owner;
		this.id = id;
		owner.slotsByKey.put(this.id, this);
	}

	@Override
	public String toString() {
		switch (id) {
		case 1: return strings[2];
		case 3: return strings[3];
		case 5: return strings[1];
		case 7: return strings[0];
		default: throw new IllegalStateException();
		}
	}
	
	/**
	 * Returns a copy of children with reverse order.
	 */
	public List<ComponentEntry<WE>> getReversedChildren() {
		final List<ComponentEntry<WE>> reversed = new ArrayList<ComponentEntry<WE>>(children);
		Collections.reverse(reversed);
		return reversed;
	}

	/**
	 * Returns true if any one of these entries has any non-empty bounds.
	 */
	public boolean hasAnyNonEmptyEntry() {
		final boolean firstOnly = LayoutBase.isDefaultsLoaded();
		for (final ComponentEntry<WE> ce : entries) {
			if (!ce.bounds.isEmpty()) {
				return true;
			}
			
			if (firstOnly) {
				break;
			}
		}
		return false;
	}
	
	public final LayoutSlots<WE> owner;
	public final int id;
	public List<ComponentEntry<WE>> children = new ArrayList<ComponentEntry<WE>>();
	public List<ComponentEntry<WE>> entries = new ArrayList<ComponentEntry<WE>>();

	private static final String[] strings;
	static {
		String[] decoded = new String[4];
		int count = 0;
		String[] packedParts = { "", "" };
		char[] firstLengths = { '\u0004', '\u0005' };
		int[] keys = { 45, 119 };
		for (int pass = 0; pass < packedParts.length; pass++) {
			String packed = packedParts[pass];
			int packedLength = packed.length();
			int partLength = firstLengths[pass];
			int offset = 0;
			if (packedLength != 0) while (true) {
				char[] chars = packed.substring(offset, offset + partLength).toCharArray();
				int i = 0;
				do {
					int mask;
					switch (i % 7) {
					case 0: mask = 79; break;
					case 1: mask = 43; break;
					case 2: mask = 72; break;
					case 3: mask = 70; break;
					case 4: mask = 83; break;
					case 5: mask = 8; break;
					default: mask = 119; break;
					}
					chars[i] = (char) (chars[i] ^ (keys[pass] ^ mask));
					i++;
				} while (i < chars.length);
				decoded[count++] = new String(chars).intern();
				offset += partLength;
				if (offset >= packedLength) {
					break;
				}
				partLength = packed.charAt(offset);
				offset++;
			}
		}
		strings = decoded;
	}
}
