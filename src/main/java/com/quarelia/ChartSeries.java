package com.quarelia;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/** A series that a chart draws: the path of its line. */
public class ChartSeries
{
	private final GeneralPath path = new GeneralPath();

	public ChartSeries(Shape shape)
	{
		if (shape != null) path.append(shape, false);
	}

	/** The path of the series. */
	public GeneralPath getPath()
	{
		return path;
	}
}
