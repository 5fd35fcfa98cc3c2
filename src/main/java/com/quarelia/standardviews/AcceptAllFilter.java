/*
 * An ItemFilter that accepts every point; the owning renderer is only stored.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.IndexedPoint;
import com.quarelia.standardviews.common.ItemFilter;

class AcceptAllFilter implements ItemFilter
{
	AcceptAllFilter(StyledGraphRenderer owner2)
	{
		this.owner = owner2;
	}
	
	// -- implementation ...
	
	@Override
	public boolean accepts(IndexedPoint point)
	{
		return true;
	}
	
	final StyledGraphRenderer owner;
}
