package com.quarelia.util;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;

public class PolylineList implements Iterable<Point2D> {
	
	/** The polylines, each a list of points. */
	final ArrayList<ArrayList<Point2D>> polylines = new ArrayList<ArrayList<Point2D>>();
	private final BitSet indexSet = new BitSet();
	private boolean startNew;
	public BitSet getIndexSet() {
		return indexSet;
	}

	/** Adds a point to the current polyline, starting a new one after {@link #breakPolyline()}, and marks the index as set. */
	public void add(int index, Point2D second) {
		final ArrayList<Point2D> polyline;
		if (polylines.isEmpty() || startNew) {
			polyline = new ArrayList<Point2D>();
			polylines.add(polyline);
			startNew = false;
		} else {
			polyline = polylines.get(polylines.size() - 1);
		}
		indexSet.set(index);
		polyline.add(second);
		cachedSize = -1; /* Force size re-evaluation. */
		last = second;
	}
	
	public void breakPolyline() {
		startNew = true;
	}

	private int cachedSize = -1;

	public int getPolylineCount() {
		return polylines.size();
	}

	public void addPolyline(ArrayList<Point2D> polyline) {
		polylines.add(polyline);
		cachedSize = -1; /* Force size re-evaluation. */
	}

	public ArrayList<Point2D> getPolyline(int index) {
		return polylines.get(index);
	}

	public void setPolyline(int index, ArrayList<Point2D> polyline) {
		polylines.set(index, polyline);
		cachedSize = -1; /* Force size re-evaluation. */
	}

	/** Sets the polyline at the index to a copy of the given points (a list of one point class, as a chart's float points). */
	public void setPolyline(int index, java.util.List<? extends Point2D> polyline) {
		setPolyline(index, new ArrayList<Point2D>(polyline));
	}

	/** Size of the collection. This is not the size of the sorted indices set,
	 * which simply keeps a list of filled indices, and thus goes up to the last index added.
	 */
	public int getPointCount() {
		if (cachedSize == -1) {
			int tmp = 0;
			for (ArrayList<Point2D> polyline : polylines) {
		    	tmp += polyline.size();
			}
			cachedSize = tmp;
		}
		return cachedSize;
	}

	@Override
	public Iterator<Point2D> iterator() {
		return new PointIterator(this);
	}
		
	/** Returns the first point, or null if there are none. */
	public Point2D getFirstPoint() {
		if (getPointCount() == 0) {
			return null;
		}
		return new PointIterator(this).next();
	}
	
	private Point2D last;

	public Point2D getLastPoint() {
		return last;
	}

}
