package com.quarelia.dm._legacy;

import com.quarelia.TreePath2;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the entries of a map keyed by tree paths as their keys are ordered by {@link NodePathComparator}
 * (LegacyUiHelper.firstKey).
 */
class EntryComparator implements Comparator<Map.Entry<TreePath2, ?>> {

	private final NodePathComparator keyOrder = new NodePathComparator();

	@Override
	public int compare(final Map.Entry<TreePath2, ?> entry1, final Map.Entry<TreePath2, ?> entry2) {
		return keyOrder.compare(entry1.getKey(), entry2.getKey());
	}
}
