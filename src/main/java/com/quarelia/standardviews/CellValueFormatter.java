package com.quarelia.standardviews;

import com.quarelia.util.LevelScale;

import java.text.Format;

public class CellValueFormatter extends AbstractValueFormatter
{
	public CellValueFormatter(Format format, LevelScale helper)
	{
		super(format, helper);
	}
	
	@Override
	public Object[] getValues(Measure2 m)
	{
		if (m.isFixed() || (!m.owner.isFlagged() && !m.isValid()))
		{
			// fixed, or invalid with an unflagged owner
			return new Object[] { m.getData(), m.getExtra() };
		}
		else if (m.isFlagged() || m.owner instanceof ChartSeriesView)
		{
			// flagged or chart series
			return new Object[] { m.getData() };
		}
		else
		{
			// non-chart not flagged
			return new Object[] { m.getExtra() };
		}
	}
}
