/*
 * Orders SortableName values by their sort keys, ignoring letter case; compare never reads the
 * stored owner.
 */
package com.quarelia.standardviews;

import com.quarelia.util.SortableName;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator<SortableName> {

	@Override
	public int compare(SortableName o1, SortableName o2) {
		return String.CASE_INSENSITIVE_ORDER.compare(o1.sortKey(), o2.sortKey());
	}

	final StandardViews2 owner;

	CaseInsensitiveComparator(StandardViews2 owner) {
		this.owner = owner;
	}
}
