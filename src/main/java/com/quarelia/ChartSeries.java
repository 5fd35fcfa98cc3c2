package com.quarelia;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.BitSet;

/** A series that a chart draws: the path of its line. */
public class ChartSeries
{
	private final GeneralPath path = new GeneralPath();

	/** The table whose rows the series shows. */
	private DataTable2 table;

	/** The rows of the table that the series shows. */
	private final BitSet rows = new BitSet();

	public ChartSeries(Shape shape)
	{
		if (shape != null) path.append(shape, false);
	}

	/** The path of the series. */
	public GeneralPath getPath()
	{
		return path;
	}

	/** Sets the series to show the given rows of the table (the rows of its lines). */
	public void fill(DataTable2 table, BitSet rows)
	{
		this.table = table;
		this.rows.clear();
		if (rows != null) this.rows.or(rows);
	}
}
