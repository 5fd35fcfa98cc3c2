package com.quarelia.dm._legacy;

import com.quarelia.AccessorFactory;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.Action4;
import com.quarelia.GeoUtils;
import com.quarelia.RowWriter;
import com.quarelia.TableRefresher;
import com.quarelia.ValueMapper2;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TypeTokens;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Layer that buffers point geometries into circles.
 */
public class PointCircleLayer extends BaseLayer
{
	private static final String[] messages;

	static
	{
		// Decodes the packed message strings.
		final String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u001c';
		int pos = -1;
		int seed = 32;
		boolean lastBlock = false;
		if (packed.length() > 0) while (true)
		{
			pos++;
			final char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do
			{
				chars[j] = (char) (chars[j] ^ (seed ^ mask(j)));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength)
			{
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '\n';
			pos = -1;
			seed = 83;
			lastBlock = true;
		}
		messages = decoded;
	}

	private static int mask(final int index)
	{
		switch (index % 7)
		{
		case 0:
			return 16;
		case 1:
			return 54;
		case 2:
			return 21;
		case 3:
			return 3;
		case 4:
			return 35;
		case 5:
			return 37;
		default:
			return 20;
		}
	}

	public PointCircleLayer()
	{
		super(GeometryType.POINT);
	}

	@Override
	public String formatValue(final int standardDistance, final int dataSteps)
	{
		final int circleSteps = computeSteps(standardDistance, dataSteps);
		if (circleSteps < 500000)
		{
			return null;
		}
		else
		{
			final String circleStepsFormatted = formatSteps(circleSteps);
			return Messages.format(messages[1], circleStepsFormatted);
		}
	}

	@Override
	protected int computeSteps(final int standardDistance, final int dataSteps)
	{
		final int maxSegments = qualityToSegments(dataSteps);
		return standardDistance * maxSegments;
	}

	@Override
	protected final void buildLayer(final DataTable2 inputTable, final DataTable outputTable, final BufferOperation op)
	{
		// Add an overlay ID column to the output if needed.
		final boolean addOverlayColumn = prepareOutput(outputTable, op);

		final RowWriter writer = createWriter(inputTable, outputTable, op);

		final int maxSegments = qualityToSegments(op.qualityPercent);
		final double degreesPerSegment = 360.0 / maxSegments;

		// Find the overlay column.
		int overlayCol = -1;
		if (op.overlayIdCol != null)
		{
			overlayCol = inputTable.getColumnIndex(op.overlayIdCol);
		}

		final int xCol = inputTable.getColumnIndex(op.xCol);
		final int yCol = inputTable.getColumnIndex(op.yCol);

		// Find the x,y columns in the input.
		final ValueMapper2 xGetter = AccessorFactory.createAccessor(inputTable, xCol);
		final ValueMapper2 yGetter = AccessorFactory.createAccessor(inputTable, yCol);

		// Find the overlay column in the output.
		int overlayIdOutColIndex = 0;
		if (op.overlayIdCol != null)
		{
			overlayIdOutColIndex = outputTable.getColumnIndex(op.overlayIdCol);
		}

		final int xOutColIndex = outputTable.getColumnIndex(op.xCol);
		final int yOutColIndex = outputTable.getColumnIndex(op.yCol);

		// For each row in the input...
		for (int r = 0; r < inputTable.getRowCount(); r++)
		{
			Errors.enforceNoStall();

			// Get the x,y point coordinate of this input row.
			final float xVal = xGetter.getValue(r);
			final float yVal = yGetter.getValue(r);

			// If the input point is missing any coordinate value, then skip it.
			if (xVal == -Float.MAX_VALUE || yVal == -Float.MAX_VALUE)
			{
				continue;
			}

			List<Object> inputRow = null;

			if (op.includeMetadata)
			{
				// Get a copy of the input row.
				inputRow = collectRow(inputTable, r);
				if (addOverlayColumn)
				{
					inputRow.set(0, r); // add row number to col zero to be overlay id
				}
			}
			else
			{
				// Create an empty output row, with null in each cell.
				inputRow = new ArrayList<>(outputTable.getColumnCount());
				for (int c = 0; c < outputTable.getColumnCount(); c++)
				{
					inputRow.add(null);
				}

				// Write the overlay ID into the output row.
				if (addOverlayColumn)
				{
					inputRow.set(0, r); // add row number to col zero to be overlay id
				}
				else
				{
					inputRow.set(overlayIdOutColIndex, inputTable.getValue(overlayCol, r));
				}

			}

			// Turn the point into a polygon by choosing a number of points out around a circle
			// with fixed distance from the original point value.
			for (int i = 0; i < maxSegments; i++)
			{
				final int segmentNumber = i;
				final double azimuth = segmentNumber * degreesPerSegment;
				final Point2D.Double buffered = GeoUtils.vincentyDestination(xVal, yVal, azimuth, op.distance);

				// Copy the buffered point's x,y into the output table row.
				final List<Object> outRow = inputRow;
				outRow.set(xOutColIndex, buffered.x);
				outRow.set(yOutColIndex, buffered.y);

				// Write the output row, so each buffered point ends up in its own row.
				writer.setRow(outRow);
			}
		}

		finishWriting(outputTable, writer);
	}

	/**
	 * @return true if it adds a column.
	 */
	private boolean prepareOutput(final DataTable outputTable, final BufferOperation op)
	{
		// If the user specified an overlay column, no column is added.
		if (op.overlayIdCol != null)
		{
			return false;
		}

		// Add the ID column in front of the first column, if there is one.
		final String insertBefore;
		if (outputTable.getColumnCount() != 0)
		{
			insertBefore = outputTable.getColumn(0).getName();
		}
		else
		{
			insertBefore = null;
		}
		outputTable.addColumn(StringUtil.uniqueName(messages[2], (Collection) outputTable.getNames()), TypeTokens.DEFAULT_CLASS,
				Action4.DEFAULT_ACTION, insertBefore, null, null);
		TableRefresher.POINTS.refresh(outputTable, 0, true);

		return true;
	}

	/**
	 * Returns a copy of the given input row.
	 */
	private List<Object> collectRow(final DataTable2 inputTable, final int r)
	{
		final List<Object> outRow;
		outRow = new ArrayList<Object>();
		for (int c = 0; c < inputTable.getColumnCount(); c++)
		{
			outRow.add(inputTable.getValue(c, r));
		}
		return outRow;
	}

	/**
	 * Converts a high-level quality from 0-100 to the number of segment steps within the circles.
	 */
	private int qualityToSegments(final int quality)
	{
		if (quality < 0)
		{
			throw new IllegalArgumentException(messages[3]);
		}
		if (quality > 100)
		{
			throw new IllegalArgumentException(messages[0]);
		}
		// [quality] 0 100
		// [segments] 8 ... 360
		final int qMin = 0;
		final int qMax = 100;
		final int simpleMin = 8;
		final int simpleMax = 360;
		final double pc = (quality - qMin) / (double) (qMax - qMin);
		final int possibleSegments = simpleMin + (int) Math.ceil(pc * (simpleMax - simpleMin));
		return possibleSegments;
	}
}
