/*
 * Orders blocks by comparing their names as Strings; the stored model is not used.
 */
package com.quarelia.dm._legacy;

import java.util.Comparator;

class NameComparator2 implements Comparator<BlockBase> {
	final DataModel model;

	NameComparator2(DataModel model) {
		this.model = model;
	}

	@Override
	public int compare(final BlockBase v1, final BlockBase v2) {
		return v1.name.compareTo(v2.name);
	}
}
