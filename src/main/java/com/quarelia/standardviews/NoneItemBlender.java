package com.quarelia.standardviews;

/**
 * Blends the styles of the bars of the "none" group of a chart view between two states, with the plain blending of {@link StyleBlender}.
 */
class NoneItemBlender extends StyleBlender
{
	final AbstractChartView owner;

	NoneItemBlender ( AbstractChartView owner )
	{
		this.owner = owner;
	}
}
