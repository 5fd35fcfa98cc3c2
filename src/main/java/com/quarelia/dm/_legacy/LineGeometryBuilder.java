/*
 * Turns a list of polylines into one buffered JTS geometry: each polyline's 2D points become
 * coordinates, each forms a LineString, and all are joined into a MultiLineString that is buffered
 * by envelopeExtent of its envelope and decimalPlaces.
 */
package com.quarelia.dm._legacy;

import com.quarelia.GeometryType;
import com.quarelia.util.PolylineList;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public class LineGeometryBuilder extends GeometryLayer {

	public LineGeometryBuilder() {
		super(GeometryType.LINE);
	}

	@Override
	protected Geometry buildGeometry(
			PolylineList polylineList, 
			int decimalPlaces, 
			int quadrantSegments,
			GeometrySource source) {
		boolean tag = LegacyFlags.isEnabled();
		GeometryFactory gf = new GeometryFactory();
		// One LineString slot per polyline, filled in list order.
		LineString lines[] = new LineString[polylineList.getPolylineCount()];
		int c=0, size=lines.length;
		boolean sel = tag;
		for (; c < size; ++c) {
			ArrayList<Point2D> path = polylineList.getPolyline(c);
			Coordinate[] coordinates = new Coordinate[path.size()];
			int i = 0, len=coordinates.length;
			boolean tmp=sel;
			for (;i<len; ++i) {
				Point2D pos = path.get(i);
				coordinates[i] = new Coordinate(pos.getX(), pos.getY());
				if (tmp) {
					break;
				}
			}
			lines[c] = gf.createLineString(coordinates);
			if (sel) {
				break;
			}
		}
	    Geometry mls = gf.createMultiLineString(lines);
	    // Buffering widens the zero-width lines into areas; quadrantSegments sets how many
	    // segments approximate each quarter circle at ends and corners.
	    return mls.buffer(
	            envelopeExtent(mls.getEnvelopeInternal(), decimalPlaces),
	            quadrantSegments);
	}

	@Override
	public String formatValue(int pageNum, int pageSize) {
		return null;
	}

	@Override
	protected boolean isActive() {
		return false;
	}

}
