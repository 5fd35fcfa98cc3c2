/*
 * Models a triangle given by three FloatPoint vertices and implements java.awt.Shape over it. The
 * constructor classifies the vertices once into a kind (TRIANGLE, POINT or an EDGE_* value),
 * records for a true triangle which side of each edge lies outside, and caches the bounds. Every
 * containment, intersection and outline method then branches on that kind. Hit tests reject by
 * bounding box before the per-edge side tests. projectOntoBoundary carries a point into another
 * triangle by two interpolation ratios, and toString builds its text from strings filled in by the
 * static initializer.
 */
package com.quarelia.standardviews;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import com.quarelia.bean.Bean;
import com.quarelia.util.PointHandler;
import com.quarelia.util.SizeAndTimeFormatter;

/**
 * A triangle, and the methods required for rudimentary geometry based on a triangle
 */
public class TriangleShape implements Shape {
    public final FloatPoint firstVertex;
    public final FloatPoint secondVertex;
    public final FloatPoint thirdVertex;
    public final LineSegment firstEdge;  // between 1st and 2nd vertices
    public final LineSegment secondEdge; // between 2nd and 3rd vertices
    public final LineSegment thirdEdge;  // between 3rd and 1st vertices
    /**
     * For TRIANGLE, the sideOf value of an edge that marks a point as outside: the negation of the
     * value the edge gives for its opposite vertex; zero for every other kind.
     */
    public final int firstEdgeSide;
    public final int secondEdgeSide;
    public final int thirdEdgeSide;
    /**
     * Extremes over the three vertices, computed once in the constructor and used as the quick
     * reject in containsCoords.
     */
    public final float minX;
    public final float minY;
    public final float maxX;
    public final float maxY;
    public final float width;
    public final float height;
    /**
     * Read only by overlapsTriangle, as a cheap test before the edge-crossing checks.
     */
    private final FloatRect boundingBox;
    /**
     * One of the five constants below; it decides the branch taken by containment, intersection
     * and path methods.
     */
    public final int kind;
    public static final int TRIANGLE = 0;
    public static final int POINT = 1;
    public static final int EDGE_FIRST = 2;
    public static final int EDGE_SECOND = 3;
    public static final int EDGE_THIRD = 4;
    
    /**
     * One shared iterator, returned by both getPathIterator overloads when kind is POINT.
     */
    private static final PathIterator EMPTY_PATH = new EmptyPathIterator();
    /**
     * Filled by the static initializer and read by the format methods and toString.
     */
    private static final String[] decodedStrings;
    
    static {
		// Walks encoded in chunks: each character is XORed with key ^ mask, where mask cycles
		// through seven values by position, and the interned result fills the next slot. The
		// character after a chunk gives the next chunk's length; after the first part, a second
		// part is read with chunk length 5 and key 73, and the loop ends after that part.
		String[] decoded = new String[24];
		int index = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 9;
		int key = 76;
		boolean lastPart = false;
		int i = -1;
		if (encoded.length() != 0) for (;;) {
			// read the next chunk
			i++;
			char[] chars = encoded.substring(i, i + chunkLength).toCharArray();
			// decode each character by XOR with the key
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 69;
					break;
				case 4:
					mask = 15;
					break;
				case 5:
					mask = 10;
					break;
				default:
					mask = 122;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[index++] = new String(chars).intern();
			if ((i += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(i);
				continue;
			}
			if (lastPart) {
				break;
			}
			// continue with the second encoded part
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 5;
			key = 73;
			lastPart = true;
			i = -1;
		}
		decodedStrings = decoded;
	}


    public TriangleShape(FloatPoint firstVertex, FloatPoint secondVertex, FloatPoint thirdVertex) {
        this.firstVertex = firstVertex;
        this.secondVertex = secondVertex;
        this.thirdVertex = thirdVertex;
        firstEdge = new LineSegment(firstVertex, secondVertex);
        secondEdge = new LineSegment(secondVertex, thirdVertex);
        String[] cache = FloatPoint.getCache();
        thirdEdge = new LineSegment(thirdVertex, firstVertex);
        int kind;
        int firstEdgeSide, secondEdgeSide, thirdEdgeSide;
        // Three equal vertices give POINT; an edge whose sideOf the opposite vertex is zero gives
        // that edge's EDGE_* kind; otherwise the kind is TRIANGLE. The non-triangle kinds set all
        // three side fields to zero.
        classify: {
            if (firstVertex.equals(secondVertex) && secondVertex.equals(thirdVertex)) {
                kind = POINT;
                firstEdgeSide = secondEdgeSide = thirdEdgeSide = 0;
                if (cache == null) break classify;
                Bean.setMarkers(new String[3]);
            }
            int secondEdgeOrientation = secondEdge.sideOf(firstVertex);
            int thirdEdgeOrientation = thirdEdge.sideOf(secondVertex);
            int firstEdgeOrientation = firstEdge.sideOf(thirdVertex);
            if (secondEdgeOrientation == 0) {
                kind = EDGE_SECOND;
                firstEdgeSide = secondEdgeSide = thirdEdgeSide = 0;
                if (cache == null) break classify;
            }
            if (thirdEdgeOrientation == 0) {
                kind = EDGE_THIRD;
                firstEdgeSide = secondEdgeSide = thirdEdgeSide = 0;
                if (cache == null) break classify;
            }
            if (firstEdgeOrientation == 0) {
                kind = EDGE_FIRST;
                firstEdgeSide = secondEdgeSide = thirdEdgeSide = 0;
                if (cache == null) break classify;
            }
            kind = TRIANGLE;
            // Example: if firstEdge.sideOf(thirdVertex) is 1, firstEdgeSide becomes -1, so
            // containsCoords rejects any point for which firstEdge reports -1, the side away from
            // the third vertex.
            firstEdgeSide = -firstEdgeOrientation;
            secondEdgeSide = -secondEdgeOrientation;
            thirdEdgeSide = -thirdEdgeOrientation;
        }
        this.kind = kind;
        this.firstEdgeSide = firstEdgeSide;
        this.secondEdgeSide = secondEdgeSide;
        this.thirdEdgeSide = thirdEdgeSide;
        
        // Example: vertices (0,0), (4,0) and (0,3) give min (0,0), max (4,3), width 4 and height
        // 3.
        minX = Math.min(firstVertex.x, Math.min(secondVertex.x, thirdVertex.x));
        minY = Math.min(firstVertex.y, Math.min(secondVertex.y, thirdVertex.y));
        maxX = Math.max(firstVertex.x, Math.max(secondVertex.x, thirdVertex.x));
        maxY = Math.max(firstVertex.y, Math.max(secondVertex.y, thirdVertex.y));
        width = maxX - minX;
        height = maxY - minY;
        boundingBox = new FloatRect(minX, minY, maxX, maxY, true);
    }
    
    /**
     * Builds a new closed path through the vertices in order on each call; getPathIterator uses it
     * for TRIANGLE.
     */
    public GeneralPath toPath() {
        GeneralPath path = new GeneralPath();
        path.moveTo(firstVertex.x, firstVertex.y);
        path.lineTo(secondVertex.x, secondVertex.y);
        path.lineTo(thirdVertex.x, thirdVertex.y);
        path.closePath();
        return path;
    }
    
    /**
     * Output follows whichever formatter SizeAndTimeFormatter reports as current when the call is
     * made.
     */
    private static String formatFloat(float f) {
        return SizeAndTimeFormatter.getCurrent().formatDouble(f);
    }
    
    static String formatPoint(FloatPoint point) {
        // A null point yields the fixed entry decodedStrings[1] instead of coordinates.
        if (point == null) return decodedStrings[1];
        return formatCoords(point.x, point.y);
    }
    
    private static String formatCoords(float x, float y) {
        String sx = formatFloat(x);
        String sy = formatFloat(y);
        return "" + sx + decodedStrings[4] + sy + "";
    }
    
    static String formatEdge(LineSegment edge) {
        // A null edge yields decodedStrings[16]; otherwise start and end coordinates are joined
        // with decodedStrings[10] within a point and decodedStrings[19] between points.
        if (edge == null) return decodedStrings[16];
        String x1 = formatFloat(edge.start.x);
        String y1 = formatFloat(edge.start.y);
        String x2 = formatFloat(edge.end.x);
        String y2 = formatFloat(edge.end.y);
        return "" + x1 + decodedStrings[10] + y1 + decodedStrings[19] + x2 + decodedStrings[10] + y2 + "";
    }
    
    /**
     * Lists the vertices, the edges, the min corner, width and height, the max corner, the three
     * side values and the kind name, separated by entries of decodedStrings.
     */
    public String toString() {
        String text1 = formatPoint(firstVertex);
        String text2 = formatPoint(secondVertex);
        String text3 = formatPoint(thirdVertex);
        String et1 = formatEdge(firstEdge);
        String et2 = formatEdge(secondEdge);
        String et3 = formatEdge(thirdEdge);
        String bounds = formatCoords(minX, minY);
        String w = formatFloat(width);
        String h = formatFloat(height);
        String boundsEnd = formatCoords(maxX, maxY);
        int firstEdgeSide = this.firstEdgeSide;
        int secondEdgeSide = this.secondEdgeSide;
        int thirdEdgeSide = this.thirdEdgeSide;
        String kindText = formatKind(this.kind);
        return decodedStrings[11] + text1 + decodedStrings[8] + text2 + decodedStrings[17] + text3 + decodedStrings[21] + et1 + decodedStrings[23] + et2 + decodedStrings[20] + et3 + decodedStrings[5] + bounds + decodedStrings[18] + 
        		w + "" + h + decodedStrings[3] + boundsEnd + decodedStrings[15] + firstEdgeSide + decodedStrings[12]
        				+ secondEdgeSide + decodedStrings[22] + thirdEdgeSide + decodedStrings[2] + kindText + decodedStrings[7];
    }
    
    private static String formatKind(int kind) {
        if (kind == TRIANGLE) return decodedStrings[13];
        if (kind == EDGE_FIRST) return decodedStrings[0];
        if (kind == EDGE_SECOND) return decodedStrings[9];
        if (kind == EDGE_THIRD) return decodedStrings[14];
        // POINT and any value that is not one of the other constants share this final entry.
        return decodedStrings[6];
    }
    
    public boolean containsPoint(FloatPoint point) {
        return containsCoords(point.x, point.y);
    }

    /**
     * Points outside the bounding box fail at once; e.g. (5,1) fails for a triangle whose maxX is
     * 4. A point with sideOf 0 never equals a nonzero outside side, so points on an edge count as
     * inside. POINT needs an exact float match, and an EDGE_* kind needs a zero side on its edge
     * within the box.
     */
    public boolean containsCoords(float x, float y) {
        if (x < minX || x > maxX || y < minY || y > maxY) return false;
        if (kind == TRIANGLE) {
            if (firstEdge.sideOf(x, y) == firstEdgeSide) return false;
            if (secondEdge.sideOf(x, y) == secondEdgeSide) return false;
            if (thirdEdge.sideOf(x, y) == thirdEdgeSide) return false;
            return true;
        } else if (kind == POINT) {
            return (firstVertex.x == x && firstVertex.y == y);
        } else if (kind == EDGE_FIRST) {
            return (firstEdge.sideOf(x, y) == 0);
        } else if (kind == EDGE_SECOND) {
            return (secondEdge.sideOf(x, y) == 0);
        } else {
            return (thirdEdge.sideOf(x, y) == 0);
        }
    }
    
    /**
     * Uses exact float equality, and the first matching vertex wins, so a POINT triangle always
     * reports index 0.
     */
    public int vertexIndexAt(float x, float y) {
        if (x == firstVertex.x && y == firstVertex.y) return 0;
        if (x == secondVertex.x && y == secondVertex.y) return 1;
        if (x == thirdVertex.x && y == thirdVertex.y) return 2;
        return -1;
    }
    
    public int indexOfVertex(FloatPoint vertex) {
        return vertexIndexAt(vertex.x, vertex.y);
    }
    
    public boolean hasVertexAt(float x, float y) {
        return vertexIndexAt(x, y) >= 0;
    }
    
    public boolean hasVertex(FloatPoint vertex) {
        return indexOfVertex(vertex) >= 0;
    }
    
    /**
     * Edges are matched by sameEndpoints, and the answer is the vertex that edge does not touch.
     */
    public FloatPoint vertexOpposite(LineSegment edge) {
        if (edge.sameEndpoints(firstEdge)) return thirdVertex;
        if (edge.sameEndpoints(secondEdge)) return firstVertex;
        if (edge.sameEndpoints(thirdEdge)) return secondVertex;
        return null; // not one of this triangle's edges
    }

	public boolean contains(Point2D point) {
        return contains(point.getX(), point.getY());
    }

	public boolean contains(Rectangle2D rect) {
        return contains(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

	/**
	 * Unlike containsCoords, this Shape method is false for every degenerate kind, so a point or a
	 * segment contains nothing here.
	 */
	public boolean contains(double x, double y) {
        if (kind != TRIANGLE) return false;
        return containsCoords((float)x, (float)y);
    }

	/**
	 * Checking the four corners is enough because a triangle is convex, so if all corners are
	 * inside, the whole rectangle is.
	 */
	public boolean contains(double x, double y, double w, double h) {
        return contains(x, y) && contains(x + w, y) && contains(x, y + h) && contains(x + w, y + h);
    }

    /**
     * Rounds the float bounds outward to whole pixels; e.g. minX 0.5 with width 2 gives x 0 and
     * width 3.
     */
    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    public Rectangle2D getBounds2D() {
        return new Rectangle2D.Float(minX, minY, width, height);
    }
    
    /**
     * Returns a new FloatRect on each call, built from the same corners as the private
     * boundingBox.
     */
    public FloatRect toBoundingBox() {
        return new FloatRect(minX, minY, maxX, maxY, true);
    }

	/**
	 * For an EDGE_* kind the outline is just that edge's segment, taken from its own iterator.
	 */
	public PathIterator getPathIterator(AffineTransform at) {
        if (kind == TRIANGLE) return toPath().getPathIterator(at);
        if (kind == EDGE_FIRST) return firstEdge.getPathIterator(at);
        if (kind == EDGE_SECOND) return secondEdge.getPathIterator(at);
        if (kind == EDGE_THIRD) return thirdEdge.getPathIterator(at);
        // a single point has an empty outline
        return EMPTY_PATH;
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        if (kind == TRIANGLE) return toPath().getPathIterator(at, flatness);
        if (kind == EDGE_FIRST) return firstEdge.getPathIterator(at, flatness);
        if (kind == EDGE_SECOND) return secondEdge.getPathIterator(at, flatness);
        if (kind == EDGE_THIRD) return thirdEdge.getPathIterator(at, flatness);
        // a single point has an empty outline
        return EMPTY_PATH;
    }

    public boolean intersects(Rectangle2D rect) {
        return intersects(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
    
    // does this triangle intersect the given box?
    public boolean intersectsBox(FloatRect box) {
        return intersects(box.x, box.y, box.width, box.height);
    }
    
    // do two TriangleShapes (this and other) overlap?
    public boolean overlapsTriangle(TriangleShape other) {
       // Only two true triangles are tested. After the box check, the result is true once any edge
       // of this triangle crosses any edge of the other; pairs with the same endpoints are
       // skipped, so a shared edge by itself does not count.
       if (kind != TRIANGLE) return false;
       if (other.kind != TRIANGLE) return false;
       if (!boundingBox.overlaps(other.boundingBox)) return false;  // no point doing complex calc if boxes don't even "touch"
       // an edge of one triangle crosses an edge of the other triangle
       if (!firstEdge.sameEndpoints( other.firstEdge)  && firstEdge.crosses( other.firstEdge))  return true;
       if (!firstEdge.sameEndpoints( other.secondEdge) && firstEdge.crosses( other.secondEdge)) return true;
       if (!firstEdge.sameEndpoints( other.thirdEdge)  && firstEdge.crosses( other.thirdEdge))  return true;
       if (!secondEdge.sameEndpoints(other.firstEdge)  && secondEdge.crosses(other.firstEdge))  return true;
       if (!secondEdge.sameEndpoints(other.secondEdge) && secondEdge.crosses(other.secondEdge)) return true;
       if (!secondEdge.sameEndpoints(other.thirdEdge)  && secondEdge.crosses(other.thirdEdge))  return true;
       if (!thirdEdge.sameEndpoints( other.firstEdge)  && thirdEdge.crosses( other.firstEdge))  return true;
       if (!thirdEdge.sameEndpoints( other.secondEdge) && thirdEdge.crosses( other.secondEdge)) return true;
       if (!thirdEdge.sameEndpoints( other.thirdEdge)  && thirdEdge.crosses( other.thirdEdge))  return true;
       return false;
    }

    /**
     * Full containment is tried first. A POINT uses an inclusive box test on its single vertex,
     * and each edge is then tested only for the kinds whose outline includes it.
     */
    public boolean intersects(double x, double y, double w, double h) {
        if (contains(x, y, w, h)) return true;
        if (kind == POINT) return firstVertex.x >= x && firstVertex.y >= y && firstVertex.x <= x + w && firstVertex.y <= y + h;
        if ((kind == EDGE_FIRST || kind == TRIANGLE) && firstEdge.intersects(x, y, w, h))  return true;
        if ((kind == EDGE_SECOND || kind == TRIANGLE) && secondEdge.intersects(x, y, w, h))  return true;
        if ((kind == EDGE_THIRD || kind == TRIANGLE) && thirdEdge.intersects(x, y, w, h))  return true;
        return false;
    }
    
    /**
     * A null handler returns this shape as it is. Otherwise the new path starts at the transformed
     * first vertex, and each edge appends its own transformed segment through the same handler.
     */
    public Shape transformedOutline(PointHandler format) {
    	if (format == null) return this;
    	GeneralPath gp = new GeneralPath();
    	FloatPoint firstVertex = this.firstVertex.transform(format);
    	gp.moveTo(firstVertex.x, firstVertex.y);
		firstEdge.appendTo(gp, format);
		secondEdge.appendTo(gp, format);
		thirdEdge.appendTo(gp, format);
		return gp;
    }
    
    /**
     * Overwrites point in place. A point on a vertex goes straight to the matching vertex of
     * newShape; this also covers the third vertex, where no line through both it and the point
     * exists.
     */
    public void projectOntoBoundary(Point2D.Float point, TriangleShape newShape) {
        if (firstVertex.matches(point)) { 
            point.x = newShape.firstVertex.x;
            point.y = newShape.firstVertex.y;
            return;
        }
        if (secondVertex.matches(point)) { 
            point.x = newShape.secondVertex.x;
            point.y = newShape.secondVertex.y;
            return;
        }
        if (thirdVertex.matches(point)) { 
            point.x = newShape.thirdVertex.x;
            point.y = newShape.thirdVertex.y;
            return;
        }
        // Use similar triangle method to reverse-engineer ratios and plot points
        // in a new rescaled triangle
        FloatPoint firstSplitPoint  = LineSegment.intersectLines(firstVertex.x, firstVertex.y, secondVertex.x, secondVertex.y, thirdVertex.x, thirdVertex.y, point.x, point.y);
        float firstSplitRatio = LineSegment.ratioAlong(firstVertex.x, firstVertex.y, secondVertex.x, secondVertex.y, firstSplitPoint.x, firstSplitPoint.y);
        float secondSplitRatio = LineSegment.ratioAlong(firstSplitPoint.x, firstSplitPoint.y, thirdVertex.x, thirdVertex.y, point.x, point.y);
        // lerpVertices puts point at the first ratio from newShape's first to second vertex, then
        // lerpPoint moves it by the second ratio toward the third vertex; e.g. ratios 0.5 and 0.25
        // with new vertices (0,0), (4,0), (0,4) give (2,0), then (1.5,1).
        lerpVertices(firstSplitRatio, newShape.firstVertex, newShape.secondVertex, point);
        lerpPoint(secondSplitRatio, point, newShape.thirdVertex, point);
     }

     private void lerpVertices(float ratio, FloatPoint a, FloatPoint b, Point2D.Float result) {
     	result.x = a.x + (b.x - a.x) * ratio;
		result.y = a.y + (b.y - a.y) * ratio;
     }

     /**
      * Still correct when a and result are the same object, because each line reads and writes
      * only one coordinate.
      */
     private void lerpPoint(float ratio, Point2D.Float a, FloatPoint b, Point2D.Float result) {
         result.x = a.x + (b.x - a.x) * ratio;
 		result.y = a.y + (b.y - a.y) * ratio;
     }
}
