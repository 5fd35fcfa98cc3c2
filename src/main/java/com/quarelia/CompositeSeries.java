package com.quarelia;

import java.util.List;

/** A series made of several series: their paths drawn as one. */
public class CompositeSeries extends ChartSeries
{
	public CompositeSeries(List<?> parts)
	{
		super(null);
		for (Object part : parts) {
			getPath().append(((ChartSeries) part).getPath(), false);
		}
	}
}
