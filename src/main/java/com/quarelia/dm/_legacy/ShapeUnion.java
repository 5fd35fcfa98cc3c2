/*
 * Collects polygons as a tree of shape parts and merges them into one JTS geometry. addPolygon
 * closes the point list into a ring and passes it to addGeometry. addGeometry lets an existing
 * top-level part absorb the new part, or else keeps it as a new top-level part owned by this
 * union. union2 sends every top-level part through collectPolygons, which turns each part and its
 * children into shell-with-holes polygons and recurses into parts nested inside holes. It then
 * passes the flat list to CascadedPolygonUnion.
 */
package com.quarelia.dm._legacy;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.union.CascadedPolygonUnion;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A container which is a union of other geometries.
 */
public class ShapeUnion extends ShapeContainer {
	private final GeometryFactory geometryFactory = new GeometryFactory();
	
	private final Collection<ShapePart> shapes = new ArrayList<ShapePart>();
	
	/**
	 * Static and shared by every instance; the static block fills it with a five-slot array only
	 * when nothing has been set yet.
	 */
	private static String[] markers;

	static {
		if (getMarkers() == null) {
			setMarkers(new String[5]);
		}
	}

	public Collection<ShapePart> getPolygons() { 
		return shapes;
	}

	/**
	 * Add a polygon.
	 * @param points list of points to define the polygon. If polygon is closed, repeated point is optional
	 */
	public void addPolygon(List<Point2D> points) {
		// An empty list adds nothing, and a non-empty list is passed to isClosed, which reads its
		// first and last points.
		if (points.isEmpty()){
			// Ignore
			return;
		}
		
		Coordinate[] coords = null;
		// An open ring gets one extra slot: points A,B,C give coordinates A,B,C,A, while A,B,C,A
		// is copied as is.
		boolean closed = isClosed(points);
		if (closed) {
			coords = new Coordinate[points.size()];
		} else {
			// Add closing coordinates
			coords = new Coordinate[points.size() + 1];
		}
		for (int i = 0; i < points.size(); i++) {
			Point2D point = points.get(i);
			coords[i] = new Coordinate(point.getX(), point.getY());
		}
		if (!closed) {
			Point2D point = points.get(0);
			coords[coords.length - 1] = new Coordinate(point.getX(), point.getY());
		}
		
		Polygon polygon = geometryFactory.createPolygon(coords);
		addGeometry(new ShapePart(polygon));
	}

	private boolean isClosed(List<Point2D> points) {
		// Uses Point2D.equals, so the ring counts as closed only when its first and last points
		// have equal coordinates.
		return points.get(0).equals(points.get(points.size() - 1));
	}

	/**
	 * @return if union possible
	 */
	@Override
	boolean addGeometry(ShapePart geometry) {
		// The first part whose own addGeometry returns true takes the candidate, and the search
		// stops there; this method returns true in every case.
		for (ShapePart shape : shapes) {
			if (shape.addGeometry(geometry)) {
				// Contained within another shape - ignore
				return true;
			}
		}
		geometry.owner = this;
		shapes.add(geometry);
		return true;
	}

	@Override
	Collection<ShapePart> getGeometries() {
		return shapes;
	}

	@Override
	void replaceWith(ShapePart geometry) {
		// Delete all content
		shapes.clear();
		// Add geometry
		shapes.add(geometry);
	}

	/**
	 * @return calculated union geometry.
	 */
	public Geometry union2() {
		Collection<Polygon> polygons = new ArrayList<Polygon>();
		for (ShapePart shape : shapes) {
			collectPolygons(shape, polygons);
		}
		return new CascadedPolygonUnion(polygons).union();
	}
	

	/**
	 * Convert to JTS data structures
	 */
	private void collectPolygons(ShapePart shape,
			Collection<Polygon> polygons) {
		// The direct children of the part become the holes of its polygon.
		List<ShapePart> innerShapes = new ArrayList<ShapePart>(shape.getGeometries());
		LinearRing shell = null;
		Coordinate[] coords = shape.geometry.getCoordinates();
		// The shell is made clockwise by reversing a counter-clockwise ring in place.
		if (CGAlgorithms.isCCW(coords)) {
			reverseRing(coords);
		}
		shell = geometryFactory.createLinearRing(coords);
		LinearRing[] holes = new LinearRing[innerShapes.size()];
		for (int i = 0; i < holes.length; i++) {
			Coordinate[] coords2 = innerShapes.get(i).geometry.getCoordinates();
			if (!CGAlgorithms.isCCW(coords)) {
				reverseRing(coords2);
			}
			holes[i] = geometryFactory.createLinearRing(coords2);
		}
		Polygon polygon = geometryFactory.createPolygon(shell, holes);
		// Buffering by zero is the usual JTS way to rebuild a valid polygon. The result may be a
		// single polygon or a multipolygon, whose members are added one by one, and any other type
		// is rejected.
		Geometry compliantPolygon = polygon.buffer(0);
		if (compliantPolygon instanceof Polygon) {
			polygons.add((Polygon) compliantPolygon);
		} else if (compliantPolygon instanceof MultiPolygon) {
			MultiPolygon multiPolygon = (MultiPolygon)compliantPolygon;
			for (int i = 0; i < multiPolygon.getNumGeometries(); i++) {
				polygons.add((Polygon) multiPolygon.getGeometryN(i));
			}
		} else {
			throw new IllegalArgumentException(errorPrefix + compliantPolygon);
		}
		// Recurse
		for (ShapePart innerShape : shape.getGeometries()) {
			for (ShapePart shape2 : innerShape.getGeometries()) {
				collectPolygons(shape2, polygons);
			}
		}
	}
	
	private static final String errorPrefix = "";
	private void reverseRing(Coordinate[] coords) {
		// len is the last index: for five coordinates, pairs 0-4 and 1-3 are swapped and 2 stays
		// put, so the closing point still equals the first.
		int len = coords.length - 1;
		for (int i = 0; i <= len / 2; i++) {
			if (i != len - i) {
				Coordinate tmp = coords[i];
				coords[i] = coords[len - i];
				coords[len - i] = tmp;
			}
		}
	}

	public static void setMarkers(String[] markers) {
		ShapeUnion.markers = markers;
	}

	public static String[] getMarkers() {
		return markers;
	}
	
}
