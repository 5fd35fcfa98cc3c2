/*
 * Filters objects for a RegionPlacer by leaving out the owner's own subject and anything the owner
 * rejects.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.GridFilter;

class ExcludeFilter extends GridFilter
{
	final RegionPlacer owner;
	
	ExcludeFilter(final RegionPlacer owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean accepts(final Object o)
	{
		// The subject is matched by identity, so an equal but distinct object is still accepted
		// unless the owner rejects it.
		if (o == owner.subject) return false;
		if (owner.rejects(o)) return false;
		return true;
	}
	
	@Override
	public boolean accepts(final int listRow, final int sourceRow)
	{
		// Row-based checks accept nothing, whatever the row numbers.
		return false;
	}		
}
