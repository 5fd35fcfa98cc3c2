/*
 * Builds one Rectangle per layer item from the bounds of its geometry and merges values with
 * Rectangle.union, so the accumulated value covers every item merged so far.
 */
package com.quarelia.standardviews;

import java.awt.Rectangle;
import java.util.Collection;

class BoundsAggregator extends ValueCollector
{

	BoundsAggregator(AbstractItemLayer layer, Collection collection, boolean firstMatch)
	{
		super(collection, firstMatch);
		owner = layer;
	}

	@Override
	public Object buildValue(DescriptorSource source, boolean ignore, boolean firstMatch)
	{
		return ((LayerItem)source).getGeometry().getBounds();
	}

	@Override
	public Object mergeValue(DescriptorSource source, Object accumulated, boolean firstMatch)
	{
		Rectangle merged = (Rectangle)accumulated;
		Rectangle bounds = (Rectangle)getValue(source, firstMatch);
		return merged.union(bounds);
	}

	final AbstractItemLayer owner;
}
