package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;

/**
 * Builds the result table of a {@link BufferOperation}: a new table with the input's columns, into which the layer
 * for the input's kind of geometry writes the buffered shapes of the input's rows (points into circles, lines and
 * areas into shapes).
 */
class ResultBuilder
{
	DataTable2 build(final DataTable2 context, final BufferOperation op)
	{
		final BaseLayer layer = op.dataType == GeometryType.POINT ? new PointCircleLayer() : new LineGeometryBuilder();
		final DataTable output = new DataTable();
		for (int c = 0; c < context.getColumnCount(); c++)
		{
			output.addColumn(context.getColumn(c).getName(), context.getColumnType(c), null, null);
		}
		layer.buildLayer(context, output, op);
		return output;
	}
}
