/*
 * Accepts every scope except the sentinel and the two standard views, which are matched by
 * reference identity, not equality.
 */
package com.quarelia;

import com.quarelia.standardviews.StandardViews;

class ExcludedViewFilter extends AcceptAllFilter3 {
	@Override
	public boolean acceptsScope(final Property restriction) {
		if (restriction == ViewConstants.SENTINEL)
			return (false);
		if (restriction == StandardViews.FIRST)
			return (false);
		if (restriction == StandardViews.SECOND)
			return (false);
		return (true);
	}
}
