/*
 * Orders items by the display text the panel formats for them, compared through TextUtil using the
 * current locale.
 */
package com.quarelia.bean;

import com.quarelia.util.Locales;
import com.quarelia.util.TextUtil;

import java.util.Comparator;

class ValueComparator implements Comparator<Object> {
	final ItemListPanel owner;

	ValueComparator(ItemListPanel owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object a, Object b) {
		String sa = this.owner.formatItem(a);
		String sb = this.owner.formatItem(b);
		return TextUtil.compare(sa, sb, Locales.current());
	}
}
