/*
 * Accepts only RoundedRectangleView nodes that also accept the label placement given at
 * construction.
 */
package com.quarelia.standardviews;

class ElementFilter implements ItemFilter
{
	final LabelPlacement labelPlacement;

	ElementFilter( final LabelPlacement labelPlacement )
	{
		this.labelPlacement = labelPlacement;
	}

	@Override public boolean test( final ViewNode o )
	{
		return o instanceof RoundedRectangleView && o.accepts( labelPlacement );
	}
}
