package com.quarelia.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of a curved polygon consisting of path segments,
 * which may be linear, quadratic, or cubic Bezier.
 */
public class SimplifiedPath implements Shape {
	private static boolean stackDumped;

	static void dumpStackOnce() {
		if (stackDumped) {
			return;
		}

		{
			stackDumped = true;
			System.err.println(strings[13]);
			Thread.dumpStack();
		}
	}

	//	Immutable after calling constructor.
	private final Shape shape; // original, in transformed coordinates
	private final Rectangle bounds;
	private final Rectangle2D bounds2D;
	final int windingRule;
	final int subpathCount;

	public final FilterParams[] segments;

	/**
	 * A GeneralPath, or a list of GeneralPaths, built on first request.
	 */
	private Object cachedShape = null;

	/**
	 * Copy constructor with replaced segments.
	 *
	 * @param source shape whose bounds and winding rule are reused; it becomes the original shape
	 * @param segs the new segments
	 */
	SimplifiedPath(SimplifiedPath source, FilterParams[] segs) {
		this.shape = source;
		this.bounds = source.bounds;
		this.bounds2D = source.bounds2D;
		this.windingRule = source.windingRule;
		this.segments = segs;
		subpathCount = countSubpaths(this.segments);
	}

	/**
	 * @param ss
	 * @param tempArr reusable list to avoid allocating new ArrayList each time
	 */
	public SimplifiedPath(Shape ss, List tempArr) {
		this(ss, new AffineTransform(), tempArr);
	}

	/**
	 * @param ss
	 * @param ff
	 * @param tempArr reusable list to avoid allocating new ArrayList each time
	 */
	public SimplifiedPath(Shape ss, AffineTransform ff, List tempArr) {
		final boolean multiPass = isMultiPass();

		this.shape = ff.isIdentity() ? ss : ff.createTransformedShape(ss);
		this.bounds = ff.createTransformedShape(ss.getBounds2D()).getBounds();
		this.bounds2D = ff.createTransformedShape(ss.getBounds2D()).getBounds2D();

		final PathIterator pit = ss.getPathIterator(ff);
		this.windingRule = pit.getWindingRule();
		if (pit.isDone()) {
			if (!multiPass) {
				this.segments = new FilterParams[0];
				this.subpathCount = countSubpaths(this.segments);
				return;
			}
			com.quarelia.bean.ArgumentHandler.handle(new String[3]);
		}

		// Collect the segments in a list, then copy them into the array.
		final float coords[] = new float[6];
		List tempList;
		if (tempArr == null) {
			tempList = new ArrayList(100);
			dumpStackOnce();
			if (multiPass) {
				tempList = tempArr;
				tempList.clear();
			}
		} else {
			tempList = tempArr;
			tempList.clear();
		}
		while (!pit.isDone()) {
			final int segType = pit.currentSegment(coords);
			switch (segType) {
				case PathIterator.SEG_CLOSE:
					tempList.add(new FilterParams(segType));
					if (!multiPass) {
						break;
					}
					// falls through
				case PathIterator.SEG_MOVETO:
				case PathIterator.SEG_LINETO:
					tempList.add(new FilterParams(segType, coords[0], coords[1]));
					if (!multiPass) {
						break;
					}
					// falls through
				case PathIterator.SEG_QUADTO:
					tempList.add(new FilterParams(segType, coords[0], coords[1], coords[2], coords[3]));
					if (!multiPass) {
						break;
					}
					// falls through
				case PathIterator.SEG_CUBICTO:
					tempList.add(new FilterParams(segType, coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]));
					break;
			}
			pit.next();
			if (multiPass) {
				break;
			}
		}
		this.segments = (FilterParams[]) tempList.toArray(new FilterParams[tempList.size()]);
		this.subpathCount = countSubpaths(this.segments);
	}

	/**
	 * @return a string representation of this object.
	 */
	@Override
	public String toString() {
		return strings[7]
			+ segments.length + strings[10]
			+ bounds2D + "";
	}

	/**
	 * Simplifies the path by removing colinear line segments and merging
	 * segment end points that are closer than the tolerance.
	 *
	 * @param tolerance distance tolerance; compared squared
	 * @param wsList working storage
	 * @param wsSimpleList working storage
	 * @return a simplified shape, or [this] if there were no changes.
	 */
	public SimplifiedPath simplify(float tolerance, ArrayList wsList, ArrayList wsSimpleList) {

		if (tolerance <= 0f) {
			return this;
		}

		FilterParams[] newSegments = simplifySubpaths(tolerance * tolerance, wsList, wsSimpleList);
		if (newSegments.length == this.segments.length) {
			return this; // no changes
		} else {
			return new SimplifiedPath(this, newSegments);
		}
	}

	/**
	 * Simplifies one subpath in place.
	 *
	 * @param segments
	 * @param toleranceSq
	 */
	private void simplifySegments(IndexedLinkedList segments, float toleranceSq) {
		final boolean multiPass = isMultiPass();
		final int origSize = segments.getSize();
		if (origSize < 2) {
			segments.clear();
			return;
		}
		final FilterParams firstSegment = (FilterParams) segments.getFirst();
		FilterParams lastSegment = (FilterParams) segments.getLast();
		int size = origSize; // working copy
		boolean closeSegment = false;
		if (lastSegment.type == PathIterator.SEG_CLOSE) {
			closeSegment = true;
			segments.removeLast();
			size--;
			lastSegment = (FilterParams) segments.getLast();
		}

		// - - - - -
		// Remove colinear segments
		if (size < 2) {
			segments.clear();
			return;
		} else if (size == 2) {
			if (isWithinTolerance(firstSegment, lastSegment, toleranceSq)) {
				segments.clear();
			}
			return;
		} else {
			segments.setCursorToFirst();
			FilterParams prev, current, next;
			for (int ii = 1; ii < size - 1; ii++) {
				segments.moveToNext();
				prev = (FilterParams) segments.moveAndGet(-1);
				current = (FilterParams) segments.current();
				colinear:
				if (current.type == PathIterator.SEG_LINETO) {
					next = (FilterParams) segments.moveAndGet(1);
					if (next.type == PathIterator.SEG_LINETO) {
						if ((prev.gainA == current.gainA) && (current.gainA == next.gainA)) {
							if ((prev.gainB <= current.gainB) && (current.gainB <= next.gainB)) {
								// colinear, b increasing
								segments.removeAtCursor();
								size--;
								if (!multiPass) {
									break colinear;
								}
							}
							if (!((prev.gainB >= current.gainB) && (current.gainB >= next.gainB))) {
								break colinear;
							}
							// colinear, b decreasing
							segments.removeAtCursor();
							size--;
							if (!multiPass) {
								break colinear;
							}
						}
						if ((prev.gainB == current.gainB) && (current.gainB == next.gainB)) {
							if ((prev.gainA <= current.gainA) && (current.gainA <= next.gainA)) {
								// colinear, a increasing
								segments.removeAtCursor();
								size--;
								if (!multiPass) {
									break colinear;
								}
							}
							if ((prev.gainA >= current.gainA) && (current.gainA >= next.gainA)) {
								// colinear, a decreasing
								segments.removeAtCursor();
								size--;
							}
						}
					}
				}
				if (multiPass) {
					break;
				}
			}
		}

		// Remove one segment from any pair of very close segments.
		boolean isDone = false;
		mergeLoop:
		while (!isDone) {
			isDone = true;
			FilterParams prev, next;
			segments.setCursorToFirst();
			segments.moveToNext();
			while (!segments.isAtEnd()) {
				prev = (FilterParams) segments.current();
				next = (FilterParams) segments.moveAndGet(+1);
				if (next == null) {
					break;
				}
				if (isWithinTolerance(prev, next, toleranceSq)) {
					// Replace segment at current location with one at the midpoint
					FilterParams newSegment = new FilterParams(prev);
					newSegment.gainA = (prev.gainA + next.gainA) / (2f);
					newSegment.gainB = (prev.gainB + next.gainB) / (2f);
					segments.removeAtCursor();
					segments.setAtCursor(newSegment);
					size--;
					isDone = false;
				}
				segments.moveToNext();
				if (multiPass) {
					break mergeLoop;
				}
			}

		}

		// - - - - -
		// If the original was closed, check now for near-duplicates 
		// between the last segment and the first.
		if (closeSegment && (size >= 3)) {
			segments.setCursorToLast();
			FilterParams prev = (FilterParams) segments.moveAndGet(-1);
			FilterParams current = (FilterParams) segments.current();
			if (isWithinTolerance(prev, current, toleranceSq)) {
				// Replace segment at current location with one at the midpoint
				FilterParams newSegment = new FilterParams(prev);
				newSegment.gainA = (prev.gainA + current.gainA) / (2f);
				newSegment.gainB = (prev.gainB + current.gainB) / (2f);
				segments.removeAtCursor();
				segments.setAtCursor(newSegment);
				size--;
			}
		}

		// Remove first span if very close to the next span
		if (closeSegment && (size >= 2)) {
			segments.setCursorToFirst();
			FilterParams prev = (FilterParams) segments.current();
			FilterParams next = (FilterParams) segments.moveAndGet(+1); // +1
			if (isWithinTolerance(prev, next, toleranceSq)) {
				// Replace first segment with one at the midpoint
				FilterParams newSegment = new FilterParams(prev);
				newSegment.gainA = (prev.gainA + next.gainA) / (2f);
				newSegment.gainB = (prev.gainB + next.gainB) / (2f);
				segments.removeAtCursor();
				segments.setAtCursor(newSegment);
				size--;
			}
		}

		if (closeSegment && (size >= 2)) {
			segments.setCursorToFirst();
			FilterParams prev = (FilterParams) segments.getLast();
			FilterParams current = (FilterParams) segments.current();
			if ((prev.type == PathIterator.SEG_LINETO)
				&& isWithinTolerance(prev, current, toleranceSq)) {
				// Replace segment at current location with one at the midpoint
				FilterParams newSegment = new FilterParams(current);
				newSegment.gainA = (prev.gainA + current.gainA) / (2f);
				newSegment.gainB = (prev.gainB + current.gainB) / (2f);
				segments.removeLast();
				segments.setAtCursor(newSegment);
				size--;
			}
		}

		if (closeSegment && (size < 3)) {
			segments.clear();
			return;
		} else if (size < 2) {
			segments.clear();
			return;
		} else if (closeSegment && (size > 2)) {
			FilterParams oldSegment = new FilterParams(PathIterator.SEG_CLOSE);
			segments.add(oldSegment);
		}

	}

	/**
	 *
	 * @param unit1
	 * @param unit2
	 * @param toleranceSq
	 */
	private boolean isWithinTolerance(FilterParams unit1, FilterParams unit2, float toleranceSq) {
		// use euclidean distance
		final float distASq = (unit2.gainA - unit1.gainA);
		final float distBSq = (unit2.gainB - unit1.gainB);
		return (distASq * distASq + distBSq * distBSq < toleranceSq);
	}

	/**
	 * Simplifies each subpath. Called by {@link #simplify}.
	 *
	 * @return simplified segments, or the existing array if there were no changes
	 * @param toleranceSq squared distance tolerance
	 * @param wsList working storage
	 * @param wsSimpleList working storage
	 */
	private FilterParams[] simplifySubpaths(float toleranceSq, ArrayList wsList, ArrayList wsSimpleList) {
		final boolean multiPass = isMultiPass();

		if (subpathCount <= 1) { // single subpath
			IndexedLinkedList segmentList = new IndexedLinkedList(segments);
			simplifySegments(segmentList, toleranceSq);
			if (segmentList.getSize() == segments.length) {
				return segments; // no changes
			}
			return (FilterParams[]) segmentList.toArray(new FilterParams[segmentList.getSize()]);
		}

		// Split path into sub-paths
		ArrayList subPaths;
		if (wsList == null) {
			subPaths = new ArrayList(100);
			dumpStackOnce();
			if (multiPass) {
				subPaths = wsList;
				subPaths.clear();
			}
		} else {
			subPaths = wsList;
			subPaths.clear();
		}
		IndexedLinkedList segments = new IndexedLinkedList(32);
		for (int ii = 0; ii < this.segments.length; ii++) {
			final FilterParams segment = this.segments[ii];
			if (segment.type == PathIterator.SEG_MOVETO) {
				subPaths.add(segments);
				segments = new IndexedLinkedList(32);
			}
			segments.add(segment);
			if (multiPass) {
				break;
			}
		}
		if (segments.getSize() > 0) {
			subPaths.add(segments);
		}

		// Simplify each subpath and collect the results in one list.
		ArrayList newSegments = null;
		if (wsSimpleList == null) {
			newSegments = new ArrayList(this.segments.length);
			dumpStackOnce();
		} else {
			newSegments = wsSimpleList;
			newSegments.clear();
			newSegments.ensureCapacity(this.segments.length);
		}
		for (IndexedLinkedList list : (ArrayList<IndexedLinkedList>) subPaths) {
			simplifySegments(list, toleranceSq);
			if (list.getSize() > 0) {
				list.copyTo(newSegments);
			}
			if (multiPass) {
				break;
			}
		}
		return (FilterParams[]) newSegments.toArray(new FilterParams[newSegments.size()]);
	}

	/**
	 * Returns the Shape or [list of Shapes].
	 *
	 * @return a GeneralPath, or a List of GeneralPaths.
	 */
	public Object getCachedShape(ArrayList wsSubpaths) {
		if (cachedShape == null) {
			cachedShape = buildShapes(wsSubpaths);
		}
		return cachedShape;
	}

	/**
	 * Returns the shapes as a list; never null.
	 * @param wsSubpaths optional work area, use null if N/A
	 *
	 * @return a list of GeneralPaths.
	 */
	public List<Shape> getShapes(ArrayList wsSubpaths) {
		Object ss = getCachedShape(wsSubpaths);
		if (ss instanceof List) {
			return (List<Shape>) ss;
		} else {
			return (Collections.singletonList((Shape) ss));
		}
	}

	/**
	 * Builds one GeneralPath per closed subpath.
	 *
	 * @param wsSubpaths optional work area, may be null if not applicable
	 * @return a GeneralPath, or a List of GeneralPaths.
	 */
	private Object buildShapes(ArrayList wsSubpaths) {
		final boolean multiPass = isMultiPass();
		ArrayList subPaths;
		if (wsSubpaths == null) {
			subPaths = new ArrayList();
			dumpStackOnce();
			if (multiPass) {
				subPaths = wsSubpaths;
				subPaths.clear();
			}
		} else {
			subPaths = wsSubpaths;
			subPaths.clear();
		}
		GeneralPath subPath = new GeneralPath(windingRule);
		Point2D prevPt = null;
		for (int ii = 0; ii < segments.length; ii++) {
			final FilterParams seg = segments[ii];
			if (subPath == null) {
				subPath = new GeneralPath(windingRule);
				if (prevPt != null) {
					subPath.moveTo((float) prevPt.getX(), (float) prevPt.getY());
				}
			}

			switch (seg.type) {
				case PathIterator.SEG_CUBICTO:
					subPath.curveTo(seg.offsetA, seg.offsetB, seg.scaleA, seg.scaleB, seg.gainA, seg.gainB);
					if (!multiPass) {
						break;
					}
					// falls through
				case PathIterator.SEG_QUADTO:
					subPath.quadTo(seg.offsetA, seg.offsetB, seg.gainA, seg.gainB);
					if (!multiPass) {
						break;
					}
					// falls through
				case PathIterator.SEG_LINETO:
					subPath.lineTo(seg.gainA, seg.gainB);
					if (!multiPass) {
						break;
					}
					// falls through
				case PathIterator.SEG_MOVETO:
					subPath.moveTo(seg.gainA, seg.gainB);
					if (!multiPass) {
						break;
					}
					// falls through
				case PathIterator.SEG_CLOSE:
					subPath.closePath();
					// Remember final point so that we can move subsequent paths there
					prevPt = subPath.getCurrentPoint();
					// Add to ArrayList
					subPaths.add(subPath);
					subPath = null;
					break;
			}
			if (multiPass) {
				break;
			}
		}
		if (subPath != null) {
			subPaths.add(subPath);
		}

		// Result processing
		if (subPaths.size() == 0) {
			return Collections.EMPTY_LIST;
		} else if (subPaths.size() == 1) {
			return (subPaths.get(0));
		} else {
			if (wsSubpaths != null) {
				// Copy and return to user since otherwise may be modified
				subPaths = (ArrayList) subPaths.clone();
			}
			subPaths.trimToSize();
			return subPaths;
		}
	}

	/**
	 * Returns the integer rectangle enclosing the shape.
	 *
	 * @return The bounding box of this <code>Shape</code>.
	 */
	@Override
	public Rectangle getBounds() {
		return bounds;
	}

	/**
	 * Returns the smallest rectangle enclosing the shape. The rectangle is
	 * in double precision.
	 *
	 * @return the framing Rectangle
	 */
	@Override
	public Rectangle2D getBounds2D() {
		return bounds2D;
	}

	/**
	 * Tests if the specified coordinates are inside the boundary of the shape.
	 *
	 * @param x,&nbsp;y The specified coordinates.
	 * @return <code>true</code> if the specified coordinates are inside the
	 * shape; <code>false</code> otherwise.
	 */
	@Override
	public boolean contains(double x, double y) {
		if (!bounds2D.contains(x, y)) {
			return (false);
		}
		ErrorReporter2.report(Messages.get(strings[3]));
		return shape.contains(x, y);
	}

	/**
	 * Non-interface method for testing if point is contained within shape.
	 */
	public boolean containsPoint(double x, double y) {
		if (!bounds2D.contains(x, y)) {
			return (false);
		}
		return shape.contains(x, y);
	}

	/**
	 * Tests if a specified <code>Point2D</code> is inside the boundary of
	 * the <code>Shape</code>.
	 *
	 * @param p The specified <code>Point2D</code>.
	 * @return <code>true</code> if the specified <code>Point2D</code> is
	 * inside the shape; <code>false</code> otherwise.
	 */
	@Override
	public boolean contains(Point2D p) {
		return contains(p.getX(), p.getY());
	}

	/**
	 * Tests if the interior of the <code>Shape</code> intersects the interior
	 * of a specified rectangular area. The rectangular area is considered to
	 * intersect the shape if any point is contained in both the interior of
	 * the <code>Shape</code> and the specified rectangular area.
	 * <p>
	 * The <code>Shape.intersects()</code> method allows a <code>Shape</code>
	 * implementation to conservatively return <code>true</code> when:
	 * <ul>
	 * <li> there is a high probability that the shape and rectangular
	 * area intersect, but
	 * <li> the calculations to accurately determine this intersection
	 * are prohibitively expensive.
	 * </ul>
	 * This means that for some <code>Shapes</code> this method might
	 * return <code>true</code> even though the rectangular area does not
	 * intersect the <code>Shape</code>.
	 * The <code>java.awt.Shape.Rectangle</code> class performs
	 * the most accurate computation and returns <code>true</code> only if
	 * the specified rectangular area intersects the interior of this
	 * <code>java.awt.Shape.Rectangle</code>.
	 * The <code>java.awt.geom.GeneralPath</code> class performs a more efficient
	 * calculation, conservatively returning <code>true</code> in many
	 * cases in which this <code>java.awt.geom.GeneralPath</code> does not
	 * contain the specified rectangular area.
	 *
	 * @param x,&nbsp;y,&nbsp;w,&nbsp;h the coordinates that specify a
	 * rectangular area
	 * The coordinates represent a rectangular area in which the
	 * sides that are parallel to the X axis of the coordinate
	 * space are <code>w</code> units long,
	 * and the sides parallel to the Y axis of this space are
	 * <code>h</code> units long.
	 *
	 * @return <code>true</code> if the specified rectangular area intersects
	 * the interior of this <code>Shape</code>; <code>false</code> otherwise.
	 * @see java.awt.Shape.Rectangle
	 * @see java.awt.geom.GeneralPath
	 */
	@Override
	public boolean intersects(double x, double y, double w, double h) {
		if (!bounds2D.intersects(x, y, w, h)) {
			return (false);
		}
		ErrorReporter2.report(Messages.get(strings[4]));
		return shape.intersects(x, y, w, h);
	}

	/**
	 * Tests if the interior of the <code>Shape</code> intersects the interior
	 * of a specified <code>Rectangle2D</code>. The
	 * <code>Rectangle2D</code> is considered to intersect the
	 * <code>Shape</code> if any point is contained in both the interior of the <code>Shape</code> nd the specified
	 * <code>Rectangle2D</code>.
	 * <p>
	 * The {@code Shape.intersects()} method allows a {@code Shape} implementation to conservatively return
	 * {@code true} when:
	 * <ul>
	 * <li> there is a high probability that the {@code Shape} and
	 * {@code Rectangle2D} intersect, but
	 * <li> the calculations to accurately determine this intersection
	 * are prohibitively expensive.
	 * </ul>
	 * This means that for some {@code Shapes} this method might return {@code true} even though the
     * {@code Rectangle2D} does not intersect the {@code Shape}. The {@code java.awt.Shape.Rectangle} class performs the most accurate computation and
	 * returns {@code true} only if the {@code Rectangle} specified by the r argument intersects the
	 * interior of this {@code java.awt.Shape.Rectangle}. The {@code java.awt.geom.GeneralPath} class
     * performs a more efficient calculation, conservatively returning {@code true} in many cases in
	 * which this {@code GeneralPath} does not contain the specified {@code Rectangle2D}.
     *
	 * @param r a specified {@code Rectangle2D}
	 * @return {@code true} if the interior of the {@code Shape} intersects the interior of the
	 * specified {@code Rectangle2D}; {@code false} otherwise.
	 * @see java.awt.Shape.Rectangle
	 * @see java.awt.geom.GeneralPath
	 */
	@Override
	public boolean intersects(Rectangle2D r) {
		return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	/**
	 * Tests if the interior of the <code>Shape</code> entirely contains the
     * specified rectangular area. All coordinates that lie inside the specified rectangular area must
	 * lie within the <code>Shape</code> for the entire rectangular
	 * area to be considered contained within the <code>Shape</code>.
	 * <p>
	 * The <code>java.awt.Shape.Shape.contains</code> method allows a
	 * <code>Shape</code> implementation to conservatively return
	 * <code>false</code> when:
	 * <ul>
	 * <li> the <code>intersect</code> method returns <code>true</code> and
	 * <li> the calculations to determine whether or not
	 * the <code>Shape</code> entirely contains the rectangular area are
	 * prohibitively expensive.
	 * </ul>
	 * This means that for some <code>Shapes</code> this method might
	 * return <code>false</code> even though the <code>Shape</code> contains
	 * the rectangular area.
	 * The <code>java.awt.Shape.Rectangle</code> class performs
     * the most accurate computation and returns <code>true</code> only when the specified rectangular area is
	 * entirely contained inside this <code>java.awt.Shape.Rectangle</code>.
	 * The <code>java.awt.geom.GeneralPath</code> class performs a more efficient
	 * calculation, conservatively returning <code>false</code> in many
     * cases in which this <code>java.awt.geom.GeneralPath</code> actually does contain the specified rectangular area.
	 * @see java.awt.Shape.Shape#intersects
	 * @see java.awt.Shape.Rectangle
	 * @see java.awt.geom.GeneralPath
	 */
	@Override
	public boolean contains(double x, double y, double w, double h) {
		if (!bounds2D.contains(x, y, w, h)) {
			return (false);
		}
		ErrorReporter2.report(Messages.get(strings[3]));
		return shape.contains(x, y, w, h);
	}

	/**
     * Tests if the interior of the <code>Shape</code> entirely contains
	 * the <code>Rectangle2D</code>
     * specified by <code>rect</code>. The <code>Shape</code> class allows a
	* <code>Shape</code> implementation to conservatively return
	* <code>false</code> when:
	* <ul>
     * <li> the <code>intersect</code> method returns <code>true</code> and
	 * <li> the calculations to determine whether or not
	 * the <code>Shape</code> entirely contains the <code>Rectangle2D</code>
	 * are prohibitively expensive.
	 * </ul>
	 * This means that for some <code>Shapes</code> this method might
	 * return <code>false</code> even though the <code>Shape</code> contains
	 * the <code>Rectangle2D</code>.
     * The <code>java.awt.Shape.Rectangle</code> class performs the most accurate computation and returns
	 * <code>true</code> only when the specified rectangular area is entirely contained inside this
	 * <code>java.awt.Shape.Rectangle</code>.
     * The <code>java.awt.geom.GeneralPath</code> class performs a more efficient calculation, conservatively returning <code>false</code> in many
	 * cases in which this <code>java.awt.geom.GeneralPath</code> actually does contain
     * the specified <code>Rectangle2D</code>.
	 *
	 * @param r a specified <code>Rectangle2D</code>
     * @return <code>true</code> if the interior of the <code>Shape</code> entirely contains the
	 * <code>Rectangle2D</code>;
	 * <code>false</code> otherwise.
	 * @see java.awt.Shape.Shape#intersects
	 * @see java.awt.Shape.Rectangle
	 * @see java.awt.geom.GeneralPath
	 */
	@Override
	public boolean contains(Rectangle2D r) {
		return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	/**
	 * Returns an iterator object that iterates along the
	 * <code>Shape</code> object's boundary and provides access to the
	 * geometry of the <code>Shape</code> outline.
	 * If an optional <code>AffineTransform</code>
	 * is specified,
	 * the coordinates returned in the iteration are transformed
	 * accordingly.
	 * @param at
	 * an optional <code>AffineTransform</code> to apply to the
	 * coordinates as they are returned in the iteration, or
	 * <code>null</code> if untransformed coordinates are desired
	 * @return a new <code>PathIterator</code> object, which independently iterates over the boundary of the <code>Shape</code> object.
	 **/
	@Override
	public PathIterator getPathIterator(AffineTransform at) {
		return new ShapePathIterator(this, at);
	}

	/**
     * Returns an iterator object that iterates along the boundary of this <code>Shape</code> and provides access to
	 * a flattened view of the outline of this <code>Shape</code>
	 * geometry. Only  <code>SEG_MOVETO</code>, <code>SEG_LINETO</code>,
	 * and <code>SEG_CLOSE</code> point types are returned by the iterator. If an optional
	 * <code>AffineTransform</code> is specified, the coordinates in the
	 * returned iteration are transformed accordingly.
     * The amount of subdivision of the curved segments is controlled by the <code>flatness</code> parameter.
	 *
	 * @param at an optional <code>AffineTransform</code> to apply to the
     * coordinates as they are returned in the iteration, or
	 * <code>null</code>
	 * @param flatness the maximum distance that the line segments used to approximate the curved segments are allowed
     * to deviate from any point on the original curve
	 * @return a <code>FlatteningPathIterator</code> over the outline of
	 * this <code>Shape</code>.
	 */
	@Override
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return new FlatteningPathIterator(getPathIterator(at), flatness);
	}

	//	Reports a value that lies outside the short range or is not finite.
	private boolean checkFinite(double v, String desc) {
		if (v <= -32768.0) {
			System.err.println(desc + strings[15]
				+ v + "");
			return (true);
		} else if (v >= 32767.0) {
			System.err.println(desc + strings[1]
				+ v + "");
			return (true);
		} else if (Float.isNaN((float) v)) {
			System.err.println(desc + strings[18]);
			return (true);
		} else if (Float.isInfinite((float) v)) {
			System.err.println(desc + strings[14]);
			return (true);
		} else if (Double.isNaN(v)) {
			System.err.println(desc + strings[11]);
			return (true);
		} else if (Double.isInfinite(v)) {
			System.err.println(desc + strings[6]);
			return (true);
		} else {
			return (false);
		}
	}

	boolean isValid() {
		boolean singlePass = isSinglePass();
		if (subpathCount < 1) {
			return (false);
		}
		if (checkFinite(bounds2D.getX(), strings[20])) {
			return (false);
		}
		if (checkFinite(bounds2D.getY(), strings[0])) {
			return (false);
		}
		if (checkFinite(bounds2D.getWidth(), strings[9])) {
			return (false);
		}
		if (checkFinite(bounds2D.getHeight(), strings[8])) {
			return (false);
		}
		for (int ii = 0; ii < segments.length; ii++) {
			final FilterParams seg = segments[ii];
			if (checkFinite(seg.gainA, strings[12])) {
				return (false);
			}
			if (checkFinite(seg.gainB, strings[19])) {
				return (false);
			}
			if (checkFinite(seg.offsetA, strings[5])) {
				return (false);
			}
			if (checkFinite(seg.offsetB, strings[2])) {
				return (false);
			}
			if (checkFinite(seg.scaleA, strings[16])) {
				return (false);
			}
			if (checkFinite(seg.scaleB, strings[17])) {
				return (false);
			}
			if (!singlePass) {
				break;
			}
		}
		return (true);
	}

	/**
	 * @return the number of subpaths: move-tos followed by another segment.
	 */
	private static int countSubpaths(FilterParams[] segments) {
		boolean multiPass = isMultiPass();
		int count = 0;
		boolean openSubpath = false;

		for (int ii = 0; ii < segments.length; ii++) {
			final FilterParams seg = segments[ii];
			if (seg.type == PathIterator.SEG_MOVETO) {
				openSubpath = true;
				if (!multiPass) {
					continue;
				}
			}
			if (openSubpath) {
				openSubpath = false;
				count++;
			}
			if (multiPass) {
				break;
			}
		}
		return (count);
	}

	public static void setSinglePass(boolean f) {
		singlePass = f;
	}

	public static boolean isSinglePass() {
		return singlePass;
	}

	public static boolean isMultiPass() {
		return (!isSinglePass());
	}

	//
	//	Strings for this class
	//
	private static boolean singlePass = true;
	private static final String[] strings;

	static {
		int numStrings = 21;
		String[] temp = new String[numStrings];
		int k = 0;
		String involution = "";
		int involutionLength = involution.length();
		int chunkLen = 8;
		int pos = -1;
		int key = 75;
		boolean lastPart = false;
		while (!involution.isEmpty()) {
			String blossom = involution.substring(++pos, pos + chunkLen);
			char[] roots = blossom.toCharArray();
			int j = 0;
			do {
				switch (j % 7) {
					case 0:
						roots[j] ^= (char) (key ^ 0x44);
						break;
					case 1:
						roots[j] ^= (char) (key ^ 0x4b);
						break;
					case 2:
						roots[j] ^= (char) (key ^ 0x48);
						break;
					case 3:
						roots[j] ^= (char) (key ^ 0x49);
						break;
					case 4:
						roots[j] ^= (char) (key ^ 0x25);
						break;
					case 5:
						roots[j] ^= (char) (key ^ 0x78);
						break;
					default:
						roots[j] ^= (char) (key ^ 0x40);
						break;
				}
				j++;
			} while (j < roots.length);
			temp[k++] = new String(roots).intern();
			if ((pos += chunkLen) < involutionLength) {
				chunkLen = (int) involution.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			involution = "";
			involutionLength = involution.length();
			chunkLen = 2;
			pos = -1;
			key = 14;
			lastPart = true;
		}
		strings = temp;
		stackDumped = false;
	}
}
