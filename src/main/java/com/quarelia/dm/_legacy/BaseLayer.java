package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.RowWriter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the layers that a buffer operation ({@link BufferOperation}) builds from the geometry of its input table
 * into its output table: points buffered into circles, lines and areas into shapes.
 */
public abstract class BaseLayer
{
	/** The kind of geometry the layer reads from its input. */
	protected final GeometryType inputType;

	protected BaseLayer(final GeometryType inputType)
	{
		this.inputType = inputType;
	}

	/** A warning about the size of the output for the given distance and quality; null where there is none. */
	public abstract String formatValue(int standardDistance, int dataSteps);

	/** The number of output points for the given distance and quality; below zero where it is not known ahead. */
	protected abstract int computeSteps(int standardDistance, int dataSteps);

	/** Builds the layer from the input table's rows into the output table. */
	protected abstract void buildLayer(DataTable2 inputTable, DataTable outputTable, BufferOperation op);

	/** A number of steps as shown to the user. */
	protected String formatSteps(final int steps)
	{
		return NumberFormat.getIntegerInstance().format(steps);
	}

	/** A writer of the rows of the output table, in the order of its columns. */
	protected RowWriter createWriter(final DataTable2 inputTable, final DataTable outputTable, final BufferOperation op)
	{
		final List<String> names = new ArrayList<String>(outputTable.getColumnCount());
		for (int c = 0; c < outputTable.getColumnCount(); c++)
		{
			names.add(outputTable.getColumn(c).getName());
		}
		return new RowWriter(names);
	}

	/** Writes the rows the writer collected into the output table. */
	protected void finishWriting(final DataTable outputTable, final RowWriter writer)
	{
		writer.writeTo(outputTable);
	}
}
