/*
 * Holds an ExpandedFieldSource together with a BitSet and a list of FieldMeta, all fixed once by
 * the constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import java.util.BitSet;
import java.util.List;

class MatchState {
	final ExpandedFieldSource owner;
	final BitSet bits;
	final List<FieldMeta> items;
	MatchState(ExpandedFieldSource owner, BitSet bits, List items) {
		this.owner = owner;
		this.bits = bits;
		this.items = items;
	}
}
