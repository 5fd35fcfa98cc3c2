package com.quarelia.standardviews;

/**
 * Blends the styles of the row editor lines of a chart view between two states, with the plain blending of {@link StyleBlender}.
 */
class PopupOwner extends StyleBlender
{
	final AbstractChartView owner;

	PopupOwner ( AbstractChartView owner )
	{
		this.owner = owner;
	}
}
