/*
 * A style blender for chart views that turns off shape style inversion and shape scaling by
 * overriding both with empty bodies.
 */
package com.quarelia.standardviews;

class ValueChangeAdapter2 extends StyleBlender
{

	final AbstractChartView owner;

	ValueChangeAdapter2 ( AbstractChartView owner )
	{
		this.owner = owner;
	}

	@Override
	protected void invertShapeStyle ( RoundedRectangleView from, double t, RoundedRectangleView to )
	{
	}

	@Override
	protected void applyShapeScale ( RoundedRectangleView from, double t, RoundedRectangleView to )
	{
	}

}
