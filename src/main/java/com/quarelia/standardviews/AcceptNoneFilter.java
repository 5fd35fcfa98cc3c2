/*
 * An item filter that rejects every indexed point whatever it holds; the owning renderer is stored
 * but not read here.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.IndexedPoint;
import com.quarelia.standardviews.common.ItemFilter;

class AcceptNoneFilter implements ItemFilter {

	final StyledGraphRenderer owner;

	AcceptNoneFilter(final StyledGraphRenderer owner) {
		this.owner = owner;
	}

	@Override
	public boolean accepts(final IndexedPoint ip) {
		return false;
	}
}
