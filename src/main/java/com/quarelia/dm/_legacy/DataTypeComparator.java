package com.quarelia.dm._legacy;

import com.quarelia.util.SortableName;

import java.util.Comparator;

/** Orders the geometry types that an overlay holds for the type filter of an {@link OverlayOptionsPanel}: by name. */
class DataTypeComparator implements Comparator<SortableName> {
	final OverlayOptionsPanel owner;

	DataTypeComparator(final OverlayOptionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public int compare(final SortableName a, final SortableName b) {
		return String.CASE_INSENSITIVE_ORDER.compare(a.sortKey(), b.sortKey());
	}
}
