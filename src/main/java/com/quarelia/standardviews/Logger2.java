package com.quarelia.standardviews;

/**
 * Blends the styles of the inset bar labels of a chart view between two states, with the plain blending of {@link StyleBlender}.
 */
class Logger2 extends StyleBlender
{
	final AbstractChartView owner;

	Logger2 ( AbstractChartView owner )
	{
		this.owner = owner;
	}
}
