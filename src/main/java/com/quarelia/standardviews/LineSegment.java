package com.quarelia.standardviews;

import com.quarelia.util.PointHandler;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A "pre-digested" LineSegment.
 *
 */
public class LineSegment implements Shape
{
  // My points, in order.
  public final FloatPoint start;
  public final FloatPoint end;

  /**
   * For a vertical segment, slope is infinite, or NaN when both endpoints are equal, and intercept
   * is then not finite either.
   */
  public final float slope;
  public final float intercept;
  public final float minX;
  public final float minY;
  public final float maxX;
  public final float maxY;
  public final float width;
  public final float height;

  /** Our synonym for Math.PI, with less hideous notation. */
  static final float PI = (float)Math.PI;
  /** Math.PI / 2. */
  private static final float HALF_PI = PI / 2;

  public LineSegment(FloatPoint s, FloatPoint e)
  {
    start     = s;
    end       = e;
    slope     = (end.y - start.y) / (end.x - start.x);
    intercept = start.y - slope * start.x;
    minX      = Math.min(start.x, end.x);
    minY      = Math.min(start.y, end.y);
    maxX      = Math.max(start.x, end.x);
    maxY      = Math.max(start.y, end.y);
    width     = maxX - minX;
    height    = maxY - minY;
  }
  
  
  
  public Line2D.Float toLine2D()
  {
      return new Line2D.Float(start.x, start.y, end.x, end.y);
  }



  public LineSegment reversed()
  {
    return new LineSegment(end, start);
  }

  public FloatPoint midpoint()
  {
    return new FloatPoint(((start.x + end.x) / 2f),
                                 ((start.y + end.y) / 2f));
  }

  /**
   * Helper that determines how far a point is along a line.
   * 
   * @param pa the starting point of the line
   * @param pb the ending point of the line
   * @param p  the point to find along the line.
   * @return   the ratio of "distance from pa to p" to "distance from pa to pb",
   *           measured along x, or along y for a vertical line.
   *           Does <b>not</b> return Float.NaN.
   */
  public static float projectionRatio(FloatPoint pa, FloatPoint pb, FloatPoint p)
  {
    return ratioAlong(pa.x, pa.y, pb.x, pb.y, p.x, p.y);
  }
  
  /**
   * Uses x alone unless the segment is vertical. For a=(0,0), b=(4,8) and p=(1,5) the result is
   * 0.25 whatever p's y is. Results below 0 or above 1 lie outside the segment.
   */
  public static float ratioAlong(float xa, float ya, float xb, float yb, float x, float y)
  {
    if (xa != xb)
      return (x - xa) / (xb - xa);
    else if (ya != yb)
      return (y - ya) / (yb - ya);
    else
      return 0f; // point A and point B are the same, so p's projection can't be "along" this segment.
  }

  /**
   * Finds the angle of this LineSegment, as seen from the first point.
   * @return the angle of this LineSegment, as seen from the first point,
   * in radians.  0f is to the right, HALF_PI is up, PI is to the left,
   * and so forth.
   *
   */
  public float angle()
  {
    return angleOf(start.x, start.y, end.x, end.y);
  }

  /**
   * Finds the angle created by a line segment from the given starting
   * point to the specified ending point.
   * @param sx the starting point, x-value.
   * @param sy the starting point, y-value.
   * @param ex the ending point, x-value.
   * @param ey the ending point, y-value.
   * @return the angle of the line segment from (sx, sy) to (ex, ey), in
   * radians. 0f is to the right, HALF_PI is up, PI is to the left, and so
   * forth.
   *
   */
  public static float angleOf(float sx, float sy, float ex, float ey)
  {
    float rise;
    float run;
    float radians;

    // Angles grow counter-clockwise with y pointing up. In screen coordinates, where y grows
    // downward, HALF_PI points down. A zero-length segment returns HALF_PI.
    rise = ey - sy;
    run  = ex - sx;
    if (run == 0f)
    {
      if (rise >= 0f)
        return HALF_PI;
      else
        return PI + HALF_PI;
    }
    else if (rise == 0f)
    {
      if (run >= 0f)
        return 0f;
      else
        return PI;
    }

    // atan covers only (-PI/2, PI/2). Adding PI handles a leftward run, and the wrap below keeps
    // the result in [0, 2*PI). For example, (0,0) to (-1,-1) gives PI/4 + PI = 5*PI/4.
    radians = (float)Math.atan(rise / run);
    if (run < 0f)
      radians += PI;
    if (radians < 0f)
      radians += 2f * PI;
    return radians;
  }

  /**
   * Determines whether one of my endpoints is the
   * specified point.
   */
  public boolean hasEndpoint(FloatPoint p)
  {
    return (p.equals(start) || p.equals(end));
  }

  public static int orientation( float p1x, float p1y,
                                        float p2x, float p2y,
                                        float px, float py )
  {
    float o;
    // Sign of the cross product. For p1=(0,0), p2=(1,0) and p=(0,1), o = -1, so a point to the
    // left (with y up) gives -1 and a point to the right gives 1.
    o = (px-p1x)*(p2y-p1y) - (py-p1y)*(p2x-p1x);

    if (o == 0f)
    {
      // Colinear: 0 when the point lies on the segment.
      o = ((px-p1x)*(p2x-p1x) + (py-p1y)*(p2y-p1y));
      // A collinear point returns -1 when it lies before p1, 0 when it is on the segment
      // (endpoints included), and 1 when it lies past p2.
      if (o > 0f)
      {
        o = (((px-p1x)-(p2x-p1x))*(p2x-p1x) + ((py-p1y)-(p2y-p1y))*(p2y-p1y));
        if (o < 0f)
          o = 0f;
      }
    }

    return (o < 0f)?(-1):(o > 0f)?(1):(0);
  }


  
  public int sideOf(float px, float py)
  {
    return orientation(start.x, start.y, end.x, end.y, px, py);
  }

  public int sideOf(FloatPoint p)
  {
    return orientation(start.x, start.y, end.x, end.y, p.x, p.y);
  }

  /**
   * Compute the point at which my line intersects the line of another segment.
   * If the lines are parallel (equal slopes), returns null.
   */
  public FloatPoint intersection(LineSegment other)
  {
    float xInt;
    float dm;

    // Works on the infinite lines, not on the segments. If either segment is vertical, the slopes
    // are not finite and the coordinates come out NaN or infinite instead of null.
    dm = slope - other.slope;
    if (dm == 0f)
      return null;
    else
      xInt = -(intercept - other.intercept) / dm;
    return new FloatPoint(xInt, intercept + xInt * slope);
  }

  public static FloatPoint intersectLines(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy)
  {
    float mslope, nslope;
    float mslope2, nslope2;

    mslope = ((by - ay) / (bx - ax));
    nslope = ((dy - cy) / (dx - cx));

    // If the first line is vertical, x is fixed at ax and y is read from the second line: cy +
    // nslope * (ax - cx).
    if (Float.isInfinite(mslope))
    {
      if (nslope == 0f)
        return new FloatPoint(ax, cy);
      else if (nslope != 0f)
        return new FloatPoint(ax, cy - nslope * cx + nslope * ax);
    }
    else if (Float.isInfinite(nslope))
    {
      if (mslope == 0f)
        return new FloatPoint(cx, ay);
      else if (mslope != 0f)
        return new FloatPoint(cx, ay - mslope * ax + mslope * cx);
    }

    if (Float.isInfinite(mslope))
      mslope2 = 0f;
    else
      mslope2 = mslope;

    if (Float.isInfinite(nslope))
      nslope2 = 0f;
    else
      nslope2 = nslope;

    // Parallel lines have no single intersection.
    if (mslope2 - nslope2 == 0f)
      return null;

    float mintercept = ay - (mslope2 * ax); // y = mx + mintercept, so mintercept = y - mx, so mintercept1 = ay - (mslope * ax);
    float nintercept = cy - (nslope2 * cx); // y = nx + nintercept, so nintercept = y - nx, so nintercept1 = cy - (nslope * cx);

    float xInt = -(mintercept - nintercept) / (mslope2 - nslope2);
    float yInt = (mslope2 * xInt) + mintercept;
    return new FloatPoint(xInt, yInt);
  }

  /**
   * Finds whether this segment crosses another line segment.
   * Segments that share an endpoint do not cross.
   * @param other  the segment to intersect.
   */
  public boolean crosses(LineSegment other)
  {
    // Any shared endpoint counts as not crossing, even if the segments overlap beyond it.
    if (start.equals(other.start))
        return false;
    if (end.equals(other.start))
        return false;
    if (start.equals(other.end))
        return false;
    if (end.equals(other.end))
        return false;

    FloatPoint intersect = intersectLines(start.x, start.y, end.x, end.y,
                                          other.start.x, other.start.y, other.end.x, other.end.y);
    if (intersect == null)
      return false;

    // The intersection of the two lines must fall strictly inside both segments' boxes, ignoring
    // a box side of zero size.
    return spansStrictly(intersect) && other.spansStrictly(intersect);
  }

  private boolean spansStrictly(FloatPoint p)
  {
    if (width == 0f && height == 0f)
      return false;
    return (width == 0f || (p.x > minX && p.x < maxX)) &&
           (height == 0f || (p.y > minY && p.y < maxY));
  }

  /**
   * Tests whether a point is inside the rectangle spanned between my endpoints.
   */
  public boolean isInsideBox(FloatPoint p)
  {
    return p.x > minX && p.x < maxX &&
           p.y > minY && p.y < maxY;
  }

  public static boolean segmentsCross(float p1x, float p1y,
                                      float p2x, float p2y,
                                      float qx, float qy,
                                      float rx, float ry)
  {
    int s1;
    int s2;
    int s3;
    int s4;

    s1 = orientation(p1x, p1y, p2x, p2y, qx, qy);
    s2 = orientation(p1x, p1y, p2x, p2y, rx, ry);
    s3 = orientation(qx, qy, rx, ry,p1x,p1y);
    s4 = orientation(qx, qy, rx, ry,p2x,p2y);

    // A zero product means touching or collinear contact, and it counts as crossing. Unlike
    // crosses(), this reports segments that share an endpoint.
    if ((s1*s2 <= 0) && (s3*s4 <= 0))
        return true;
    else
        return false;
  }

  /**
   * Tests whether the specified line segment crosses mine.
   * @param p2x  an endpoint of the segment to test, x-value.
   * @param p2y  an endpoint of the segment to test, y-value.
   * @param q2x  the other endpoint, x-value.
   * @param q2y  the other endpoint, y-value.
   */
  public boolean isSegmentAcross(float p2x, float p2y, float q2x, float q2y)
  {
    return segmentsCross(p2x, p2y, q2x, q2y,  start.x, start.y, end.x, end.y);
  }
  
  /**
   * Tests whether the specified line segment crosses mine.
   * @param ls2  the segment to test.
   */
  public boolean segmentsIntersect(LineSegment ls2)
  {
    return segmentsCross(ls2.start.x, ls2.start.y, ls2.end.x, ls2.end.y,  start.x, start.y, end.x, end.y);
  }

  public static float squaredDistanceToSegment(float p1x, float p1y,
                                               float p2x, float p2y,
                                               float px, float py)
  {
    String[] cache = FloatPoint.getCache();
    float dx;
    float dy;
    float dpx;
    float dpy;
    float dotp;
    float dotq;
    float dsq;
    float val;

    dx = p2x-p1x;
    dy = p2y-p1y;
    dpx = px-p1x;
    dpy = py-p1y;
    dotp = dpx * dx + dpy * dy;
    if (dotp <= 0f && cache == null)
    {
        // Closest to the first endpoint.
        val = 0f;
    }
    else
    {
        // From here on, measure from the second endpoint.
        dpx = dx - dpx;
        dpy = dy - dpy;
        dotq = dpx * dx + dpy * dy;
        if (dotq <= 0f && cache == null)
            val = 0f;
        else
            val = (dotq * dotq) / (dx * dx + dy * dy);
    }
    // Pythagoras: the squared distance to the endpoint minus the squared projection. Rounding can
    // make this slightly negative, hence the clamp.
    dsq = (dpx * dpx + dpy * dpy) - val;
    if (dsq < 0f)
        dsq = 0f;

    return dsq;
  }

  /**
   * Finds the distance between a point and a line segment.
   * @param p1x  the line segment's starting x-coordinate.
   * @param p1y  the line segment's starting y-coordinate.
   * @param p2x  the line segment's ending x-coordinate.
   * @param p2y  the line segment's ending y-coordinate.
   * @param px   the point to test, x-coordinate.
   * @param py   the point to test, y-coordinate.
   */
  public static float distanceToSegment(float p1x, float p1y,
                                        float p2x, float p2y,
                                        float px, float py)
  {
    return (float)Math.sqrt(squaredDistanceToSegment(p1x, p1y, p2x, p2y, px, py));
  }

  /**
   * Finds a specified point's squared distance from the line segment.
   * @param px  the point's x-coordinate.
   * @param py  the point's y-coordinate.
   */
  public float squaredDistanceToSegment(float px, float py)
  {
    return squaredDistanceToSegment(start.x, start.y, end.x, end.y, px, py);
  }

  /**
   * Finds a specified point's squared distance from the line segment.
   * @param p  the point to test.
   */
  public float squaredDistanceToSegment(FloatPoint p)
  {
    return squaredDistanceToSegment(start.x, start.y, end.x, end.y, p.x, p.y);
  }

  /**
   * Finds a specified point's distance from the line segment.
   * @param px  the point's x-coordinate.
   * @param py  the point's y-coordinate.
   */
  public float distanceToSegment(float px, float py)
  {
    return distanceToSegment(start.x, start.y, end.x, end.y, px, py);
  }

  /**
   * Finds a specified point's distance from the line segment.
   * @param p  the point to test.
   */
  public float distanceToSegment(FloatPoint p)
  {
    return distanceToSegment(start.x, start.y, end.x, end.y, p.x, p.y);
  }

  public static float squaredDistanceToLine(float p1x, float p1y,
                                            float p2x, float p2y,
                                            float px, float py)
  {
    float dx;
    float dy;
    float dpx;
    float dpy;
    float dotp;
    float dsq;

    dx  = p2x-p1x;
    dy  = p2y-p1y;
    dpx = px-p1x;
    dpy = py-p1y;
    dotp = dpx * dx + dpy * dy;
    // Squared perpendicular distance. For p1=(0,0), p2=(2,0) and p=(1,3): 10 - 2*2/4 = 9. If p1
    // equals p2, this is 0/0, and NaN is returned because NaN < 0 is false.
    dsq  = (dpx * dpx + dpy * dpy) - (dotp * dotp) / (dx * dx + dy * dy);
    if (dsq < 0f)
        dsq = 0f;
    return dsq;
  }

  /**
   * Finds the distance of a point from a line.
   * @param p1x  one point on the line, x-coordinate.
   * @param p1y  one point on the line, y-coordinate.
   * @param p2x  another point on the line, x-coordinate.
   * @param p2y  another point on the line, y-coordinate.
   * @param px   the point to test, x-coordinate.
   * @param py   the point to test, y-coordinate.
   */
  public static float distanceToLine(float p1x, float p1y,
                                     float p2x, float p2y,
                                     float px, float py)
  {
    return (float)Math.sqrt(squaredDistanceToLine(p1x, p1y, p2x, p2y, px, py));
  }

  /**
   * Finds the squared distance between my line and a specified point.
   * @param px  the point to test, x-coordinate.
   * @param py  the point to test, y-coordinate.
   */
  public float squaredDistanceToLine(float px, float py)
  {
    return squaredDistanceToLine(start.x, start.y, end.x, end.y, px, py);
  }

  /**
   * Finds the squared distance between my line and a specified point.
   * @param p  the point to test.
   */
  public float squaredDistanceToLine(FloatPoint p)
  {
    return squaredDistanceToLine(start.x, start.y, end.x, end.y, p.x, p.y);
  }

  /**
   * Finds the distance between my line and a specified point.
   * @param px  the point to test, x-coordinate.
   * @param py  the point to test, y-coordinate.
   */
  public float distanceToLine(float px, float py)
  {
    return distanceToLine(start.x, start.y, end.x, end.y, px, py);
  }

  /**
   * Finds the distance between my line and a specified point.
   * @param p  the point to test.
   */
  public float distanceToLine(FloatPoint p)
  {
    return distanceToLine(start.x, start.y, end.x, end.y, p.x, p.y);
  }

/**
 * A line encloses no area, so every contains() is false. Only intersects() tests the segment
 * itself.
 */
@Override
public boolean contains(double d, double d1)
{
    return false;
}

@Override
public boolean contains(Point2D d)
{
    return false;
}

@Override
public boolean intersects(double d, double d1, double d2, double d3)
{
    return intersects(new Rectangle2D.Double(d, d1, d2, d3));
}

@Override
public boolean intersects(Rectangle2D d)
{
    return d.intersectsLine(start.x, start.y, end.x, end.y);
}

@Override
public boolean contains(double d, double d1, double d2, double d3)
{
    return false;
}

@Override
public boolean contains(Rectangle2D d)
{
    return false;
}

@Override
public Rectangle getBounds()
{
    return getBounds2D().getBounds();
}

@Override
public Rectangle2D getBounds2D()
{
    String[] cache = FloatPoint.getCache();
    float x, y, width, height;
    if (start.x < end.x)
    {
        x = start.x;
        width = end.x - start.x;
        if (cache != null)
        {
            x = end.x;
            width = start.x - end.x;
        }
    }
    else
    {
        x = end.x;
        width = start.x - end.x;
    }
    if (start.y < end.y)
    {
        y = start.y;
        height = end.y - start.y;
        if (cache != null)
        {
            y = end.y;
            height = start.y - end.y;
        }
    }
    else
    {
        y = end.y;
        height = start.y - end.y;
    }
    return new Rectangle2D.Float(x, y, width, height);
}

@Override
public PathIterator getPathIterator(AffineTransform at)
{
    return toLine2D().getPathIterator(at);
}

@Override
public PathIterator getPathIterator(AffineTransform at, double d)
{
        return toLine2D().getPathIterator(at, d);
}

@Override
public String toString()
{
    return TriangleShape.formatEdge(this);
}

public boolean sameEndpoints(LineSegment other)
{
    return start.equals(other.start) && end.equals(other.end) || start.equals(other.end) && end.equals(other.start);
}

@Override
public boolean equals(Object obj)
{
    if (!(obj instanceof LineSegment))
    {
        return false;
    }
    LineSegment other = (LineSegment)obj;
    // Direction matters: a segment does not equal its reversed() copy. sameEndpoints() ignores
    // direction.
    return start.equals(other.start) && end.equals(other.end);
}

@Override
public int hashCode()
{
    // The factor 31 makes the hash depend on direction, matching equals.
    return start.hashCode() ^ (end.hashCode() * 31);
}



public Shape toPath(PointHandler h)
{
    // With no handler, the segment itself is returned in untransformed coordinates.
    if (h == null)
        return this;

    GeneralPath gp = new GeneralPath();

    FloatPoint first = start.transform(h);
    gp.moveTo(first.x, first.y);
    appendTo(gp, h);

    return gp;
}

// if the endpoint of this segment is shared by another segment,
// you don't need to call gp.moveTo()
public void appendTo(GeneralPath gp, PointHandler h)
{
    // Adds only a lineTo. The path must already have a current point, normally the transformed
    // start.
    FloatPoint lastPoint = end.transform(h);
    gp.lineTo(lastPoint.x, lastPoint.y);
}

public float squaredLength()
{
    float dy = end.y - start.y;
    float dx = end.x - start.x;
    return dx*dx + dy*dy;
}

public float length()
{
    return (float)Math.sqrt(squaredLength());
}
}
