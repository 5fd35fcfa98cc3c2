package com.quarelia.dm._legacy;

import java.util.Comparator;

class NameComparator2 implements Comparator<NamedItem> {
	final ItemModel model;

	NameComparator2(ItemModel model) {
		this.model = model;
	}

	@Override
	public int compare(final NamedItem v1, final NamedItem v2) {
		return v1.name.compareTo(v2.name);
	}
}
