package com.quarelia.standardviews.common;

import com.quarelia.util.GridFilter;

/**
 * The primary filter of a {@link RegionPlacer}: every mark but the shape being placed counts, unless the placer
 * accepts its shape being placed over it.
 */
class UiTask extends GridFilter
{
	final RegionPlacer owner;

	UiTask(final RegionPlacer owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean accepts(final Object o)
	{
		if (o == owner.subject) return false;
		return !owner.accepts(o);
	}
}
