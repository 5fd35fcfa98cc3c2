package com.quarelia.standardviews;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * One member of a slot-group.
 */
public final class Slot extends ItemKey {
	public final int index;
	
	public Slot(ColumnSubsets key, int index) {
		super(key);
		this.index = index;
	}
	
	@Override
	public boolean equals(Object o) {
		return super.equals(o)
			&& o instanceof Slot
			&& ((Slot)o).index == this.index;
	}
	
	@Override
	public int hashCode() {
		return key.hashCode()+11235+index;
	}
	
					private static final String prefix = decode("");
					
	// Decodes an encoded string constant.
	private static String decode(String s) {
		final int[] mask = { 8, 89, 122, 89, 112, 84, 50 };
		char[] cs = s.toCharArray();
		for (int i=0; i<cs.length; i++)
			cs[i] = (char)(cs[i] ^ (87 ^ mask[i % 7]));
		return new String(cs).intern();
	}
					
	@Override
	public String toString() {
		return prefix+index;
	}

	@Override
	public int compareTo(Object o) {
		if (!(o instanceof Slot))
			return 1; // a Slot sorts after any other kind of key
		Slot that = (Slot)o;
		return this.index-that.index;
	}
	
	public SlotGroup singletonSet() {
		return new SlotGroup(key, Collections.singleton(this));
	}
	
	/**
	 * Returns all SlotGroups of the same key which contain this Slot
	 */
	public Set containingSets() {
		int[] state = ItemKey.getMarkers();
		Set r = new HashSet();
		for (Iterator it=key.iterateGroups(); it.hasNext(); ) {
			SlotGroup s = (SlotGroup)it.next();
			if (s.members.contains(this))
				r.add(s);
			if (state == null)
				break;
		}
		return r;
	}
}
