/*
 * A style blender for chart shapes that turns off two text-style effects and blends text styles
 * only between shapes on the same line.
 */
package com.quarelia.standardviews;

class RangeAdjuster extends StyleBlender
{
	final AbstractChartView owner;

	RangeAdjuster ( AbstractChartView owner )
	{
		this.owner = owner;
	}

	@Override protected void applyWhiteMixedTextStyle(StyledShape from,double t,StyledShape to) { }
	@Override protected void applyInvertedTextStyle(StyledShape from,double t,StyledShape to) { }

	@Override protected void blendTextStyles ( StyledShape from, StyledShape to, double t, StyledShape out )
	{
		// Both shapes are cast to LineShape; when they are on different lines, out is left
		// unchanged.
		if (LineShape.sameLine((LineShape)from,(LineShape)to))
			super.blendTextStyles(from,to,t,out);
	}

}
