package com.quarelia;

import com.quarelia.bean.BeanSerializer;
import java.util.BitSet;

public interface IndexSelection extends BeanSerializer, Comparable {
	/**
	 * Is a given index a member of the selection?
	 * @param index Index to check for
	 * @return True if member, false otherwise.
	 */
	boolean contains(int index);
	/**
	 * Get the selection as a bit set, where every set (1) bit represents a selected index.
	 * @return The selection as a bit set.
	 */
	BitSet getBits(int rows);
	/**
	 * A copy of the selection.
	 * @return The copy.
	 */
	Object copy();
	/**
	 * The selection written as an XML element.
	 * @return The element.
	 */
	default com.quarelia.bean.NamedElement toXml(com.quarelia.bean.SerializerOptions options) {
		return resolve(options);
	}
}
