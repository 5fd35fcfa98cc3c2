/*
 * Turns grouped point series into polygon geometries and writes each polygon ring to the output
 * table as rows of longitude and latitude points. buildLayer prepares an ID column and a writer,
 * then lets a SeriesExtractor feed each series to GeometryVisitor. The visitor asks the subclass's
 * buildGeometry for a geometry, clips it to a world rectangle in projected coordinates and hands
 * it to writeGeometry. writeGeometry walks collections and polygons down to rings, and writeLine
 * emits one row per ring vertex. A running sub ID, held by the visitor, numbers every ring across
 * the whole run.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Action4;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DateTimeColumn;
import com.quarelia.GeoUtils;
import com.quarelia.GeometryType;
import com.quarelia.RowWriter;
import com.quarelia.RuntimeConfig;
import com.quarelia.SeriesExtractor;
import com.quarelia.TableRefresher;
import com.quarelia.ValueSink2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.PolylineList;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TypeTokens;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base for layers that build geometries from point series and write their rings to the output.
 */
abstract class GeometryLayer extends BaseLayer
{
	/**
	 * Message texts read by index: 0 and 3 for out-of-range quality, 1 for an unsupported geometry
	 * type, 2 as the base name of an added ID column.
	 */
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
		int seed = 41;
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
			partLength = '\u0013';
			pos = -1;
			seed = 73;
			lastBlock = true;
		}
		messages = decoded;
	}

	private static int mask(final int index)
	{
		switch (index % 7)
		{
		case 0:
			return 72;
		case 1:
			return 40;
		case 2:
			return 82;
		case 3:
			return 6;
		case 4:
			return 42;
		case 5:
			return 68;
		default:
			return 6;
		}
	}

	protected GeometryLayer(GeometryType outputType)
	{
		super(outputType);
	}

	/**
	 * Whether every point group needs at least four points.
	 */
	protected abstract boolean isActive();

	@Override
	protected int computeSteps(int standardDistance, int dataSteps)
	{
		// Returns -1 whatever distance and step count are given.
		return -1;
	}

	@Override
	protected void buildLayer(final DataTable2 inputTable, final DataTable outputTable, final BufferOperation op)
	{
		// The ID column is set up before createWriter runs, so it already exists in the output
		// table when the writer is built.
		final String overlayIdOutColName = createOutputTable(outputTable, op);
		final RowWriter writer = createWriter(inputTable, outputTable, op);

		final int maxSegments = qualityToSegments(op.qualityPercent);

		final Geometry worldBounds = worldBounds();

		// Groups input rows into point series by overlay and sub-overlay ID and hands each series
		// to the visitor, which writes rows as it goes; finishWriting must only run after collect
		// returns.
		final SeriesExtractor polylineSource = new SeriesExtractor(inputTable, op.overlayIdCol, op.subOverlayIdCol,
				op.xCol, op.yCol, op.includeMetadata);

		final GeometryVisitor v = new GeometryVisitor(this, op, maxSegments, worldBounds, outputTable, writer,
				overlayIdOutColName);

		final RuntimeConfig runtimeConfig = new RuntimeConfig();
		runtimeConfig.enabled = true;
		runtimeConfig.debug = true;
		polylineSource.collect(v, runtimeConfig);

		finishWriting(outputTable, writer);
	}

	/**
	 * Assert that all point groups have given a minimum number of points.
	 */
	private boolean groupsValid(final PolylineList set)
	{
		// Rejects the whole set if any group is too small: under 2 points always, or under 4 when
		// isActive is true. An empty set passes.
		for (int i = 0; i < set.getPolylineCount(); i++)
		{
			final ArrayList<?> group = set.getPolyline(i);
			if (isActive() && group.size() < 4)
			{
				return false;
			}
			if (group.size() < 2)
			{
				return false;
			}
		}
		return true;
	}

	public String createOutputTable(final DataTable outputTable, final BufferOperation op)
	{
		// With a sub-overlay column named, an integer column of that name is applied to the output
		// and its name is reused, so no ID column is added.
		if (op.subOverlayIdCol != null)
		{
			final String overlayIdOutColName = op.subOverlayIdCol;
			final DateTimeColumn column = DateTimeColumn.ofInteger(overlayIdOutColName);
			try
			{
				column.apply(outputTable, null);
			}
			catch (final ContextualException ex)
			{
				// A failure is only shown in a dialog with no parent window; the name is still
				// returned and the build goes on.
				ErrorInfo.show((Component) null, ex);
			}
			return overlayIdOutColName;
		}

		// Add a new ID column, in front of the overlay column if given, else in front of the first column.
		final String insertBefore;
		if (op.overlayIdCol != null)
			insertBefore = op.overlayIdCol;
		else
			insertBefore = outputTable.getColumnCount() == 0 ? null : outputTable.getColumn(0).getName();
		// uniqueName avoids clashing with existing output column names. insertBefore is null only
		// when the output table has no columns.
		final String overlayIdOutColName = StringUtil.uniqueName(messages[2], (Collection) outputTable.getNames());
		outputTable.addColumn(overlayIdOutColName, TypeTokens.DEFAULT_CLASS, Action4.DEFAULT_ACTION, insertBefore,
				null, null);
		TableRefresher.SHAPES.refresh(outputTable, 0, true);
		return overlayIdOutColName;
	}

	/**
	 * Recursively writes geometry fragments to the output.
	 */
	final long writeGeometry(final DataTable2 inputTable, final RowWriter writer, final Geometry geom, final Object id,
			long subId, final String idColName, final String subOverlayIdColName, String lonColName,
			String latColName, final Map<String, Object> props2, final int segments)
	{
		// Recurses into collections and polygons, threading subId through so that each ring gets
		// the next number. The returned value is the next unused sub ID.
		if (geom instanceof GeometryCollection)
		{
			final GeometryCollection gc = (GeometryCollection) geom;
			for (int i = 0; i < gc.getNumGeometries(); i++)
			{
				subId = writeGeometry(inputTable, writer, gc.getGeometryN(i), id, subId, idColName,
						subOverlayIdColName, lonColName, latColName, props2, segments);
			}
		}
		else if (geom instanceof Polygon)
		{
			subId = writePolygon((Polygon) geom, writer, id, subId, idColName, subOverlayIdColName, lonColName,
					latColName, props2);
		}
		else
		{
			// Any other type, such as a bare LineString or Point, stops the build with this
			// exception.
			throw new IllegalArgumentException(messages[1] + geom);
		}
		return subId;
	}

	private long writePolygon(final Polygon polygon, final RowWriter writer, final Object id, final long subId,
			final String idColName, final String subOverlayIdColName, final String lonColName,
			final String latColName, final Map<String, Object> props)
	{
		// The exterior ring takes subId and each hole takes the next number; subId 5 with two
		// holes writes rings 5, 6 and 7 and returns 8.
		long thisSubId = subId;
		writeLine(polygon.getExteriorRing(), writer, id, thisSubId++, idColName, subOverlayIdColName, lonColName,
				latColName, props);
		for (int i = 0; i < polygon.getNumInteriorRing(); i++)
		{
			writeLine(polygon.getInteriorRingN(i), writer, id, thisSubId++, idColName, subOverlayIdColName, lonColName,
					latColName, props);
		}
		return thisSubId;
	}

	/**
	 * Writes the given linear ring geometry to the output.
	 */
	private void writeLine(final LineString line, final RowWriter writer, final Object id, final long subId,
			final String idColName, final String subOverlayIdColName, String lonColName, String latColName,
			final Map<String, Object> props)
	{
		final Coordinate[] coords = line.getCoordinates();
		for (int i = 0; i < coords.length; i++)
		{
			final double x = coords[i].x;
			final double y = coords[i].y;
			// At the first NaN or infinite coordinate the rest of the ring is dropped; rows
			// already written for it stay.
			if (Double.isNaN(x) || Double.isInfinite(x))
			{
				return;
			}
			if (Double.isNaN(y) || Double.isInfinite(y))
			{
				return;
			}
			// Coordinates are in projected units and are turned back into longitude and latitude
			// for output.
			final Point2D.Double coord = GeoUtils.mercatorUnproject(x, y);

			// A fresh map per vertex; props go in last, so a property sharing a name with an ID or
			// coordinate column overwrites that value.
			final Map<String, Object> outputRow = new LinkedHashMap<String, Object>();
			if (idColName != null)
			{
				outputRow.put(idColName, id);
			}
			outputRow.put(subOverlayIdColName, subId);
			outputRow.put(lonColName, coord.getX());
			outputRow.put(latColName, coord.getY());
			outputRow.putAll(props);
			writer.setValues(outputRow);
		}
	}

	/**
	 * Converts a high-level quality from 0-100 to the number of segments.
	 */
	private int qualityToSegments(final int quality)
	{
		// Maps 0 to 100 linearly onto 1 to 100 segments, truncating: 0 gives 1, 50 gives 1 +
		// (int)(0.5 * 99) = 50, 100 gives 100. Values outside 0 to 100 throw.
		if (quality < 0)
		{
			throw new IllegalArgumentException(messages[3]);
		}
		if (quality > 100)
		{
			throw new IllegalArgumentException(messages[0]);
		}
		// [quality] 0 100
		// [segments] 1 ... 100
		final int qMin = 0;
		final int qMax = 100;
		final int simpleMin = 1;
		final int simpleMax = 100;
		final double pc = (quality - qMin) / (double) (qMax - qMin);
		final int possibleSegments = simpleMin + (int) (pc * (simpleMax - simpleMin));
		return possibleSegments;
	}

	protected abstract Geometry buildGeometry(PolylineList set, final int segments, final int thisQuality,
			GeometrySource source);

	/**
	 * Returns the projected height spanned by the given distance north and south of the envelope's centre.
	 */
	protected double envelopeExtent(final Envelope env, final int maxSegments)
	{
		// Unprojects the centre and finds points maxSegments / 2 away due north (azimuth 0) and
		// due south (180); integer division makes 101 give 50. The result is the absolute
		// difference of their projected y values.
		final Coordinate c = env.centre();
		final Point2D.Double cn = GeoUtils.mercatorUnproject(c.x, c.y);
		final Point2D.Double cnn = GeoUtils.vincentyDestination(cn.x, cn.y, 0.0, maxSegments / 2);
		final Point2D.Double cnS = GeoUtils.vincentyDestination(cn.x, cn.y, 180.0, maxSegments / 2);
		final double diagonal = Math.abs(GeoUtils.mercatorProject(cn.x, cnn.y).y - GeoUtils.mercatorProject(cn.x, cnS.y).y);
		return diagonal;
	}

	protected Geometry worldBounds()
	{
		// A closed rectangle, its first corner repeated at the end to close the ring as JTS
		// polygons require.
		final double minX = -2.0037508342789244E07;
		final double minY = -1.9970325383892223E07;
		final double maxX = 2.0037508342789244E07;
		final double maxY = 1.9970325383892223E07;
		final GeometryFactory fact = new GeometryFactory();
		return fact.createPolygon(new Coordinate[] { new Coordinate(minX, minY), new Coordinate(maxX, minY),
				new Coordinate(maxX, maxY), new Coordinate(minX, maxY), new Coordinate(minX, minY) });
	}

	/**
	 * Builds the geometry of each point series the extractor hands on, clips it to the world and writes its rings.
	 */
	private static final class GeometryVisitor implements ValueSink2
	{
		private final GeometryLayer layer;
		private final BufferOperation op;
		private final int maxSegments;
		private final Geometry worldBounds;
		private final RowWriter writer;
		private final String overlayIdOutColName;
		/**
		 * Starts at 0 and is never reset, so ring numbers keep rising across all series rather
		 * than restarting per overlay ID.
		 */
		private long subId;

		GeometryVisitor(final GeometryLayer layer, final BufferOperation op, final int maxSegments,
				final Geometry worldBounds, final DataTable outputTable, final RowWriter writer,
				final String overlayIdOutColName)
		{
			this.layer = layer;
			this.op = op;
			this.maxSegments = maxSegments;
			this.worldBounds = worldBounds;
			this.writer = writer;
			this.overlayIdOutColName = overlayIdOutColName;
		}

		@Override
		public void applyValues(final Object id, final PolylineList set, final Map<String, Object> props)
		{
			// A set that fails the size check writes no rows and leaves subId unchanged.
			if (!layer.groupsValid(set))
			{
				return;
			}
			// Passes the distance and segment count to the subclass, then clips the result to the
			// world rectangle before writing.
			final Geometry geom = layer.buildGeometry(set, op.distance, maxSegments, op.bufferMethod)
					.intersection(worldBounds);
			subId = layer.writeGeometry(null, writer, geom, id, subId, op.overlayIdCol, overlayIdOutColName, op.xCol,
					op.yCol, props, maxSegments);
		}
	}
}
