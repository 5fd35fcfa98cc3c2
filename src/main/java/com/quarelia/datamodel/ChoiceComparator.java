/*
 * Orders choice metadata by group title, then title, then value; each step uses a null-safe
 * comparison, and the first field that differs decides the order.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.util.ValueUtils;

import java.util.Comparator;

class ChoiceComparator implements Comparator<ChoiceMeta> {
	final Clock2 clock;
	ChoiceComparator(Clock2 t) {
		this.clock = t;
	}
	@Override public int compare(ChoiceMeta c1, ChoiceMeta c2) {
		int r = ValueUtils.compareNullSafe(c1.groupTitle, c2.groupTitle);
		if (r != 0) return r;
		r = ValueUtils.compareNullSafe(c1.title, c2.title);
		if (r != 0) return r;
		return ValueUtils.compareNullSafe(c1.value, c2.value);
	}
}
