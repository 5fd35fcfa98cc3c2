/*
 * A StyleBlender whose text mixing ignores factor and just passes the parent and child to
 * applyTextStyle.
 */
package com.quarelia.standardviews;

class ValueChangeAdapter extends StyleBlender
{
	ValueChangeAdapter(AbstractChartView owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	protected void mixTextWithWhite(StyledShape parent, double factor,
			StyledShape child)
	{
		applyTextStyle(parent, child);
	}

	final AbstractChartView owner;
}
