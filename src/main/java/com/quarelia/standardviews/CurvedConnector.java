package com.quarelia.standardviews;

import java.awt.Graphics2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Point2D;

import com.quarelia.bean.Bean;

/**
 * Paints a curved connector line between two points, drawn as two cubic
 * curves that meet at the midpoint between them.
 */
public class CurvedConnector extends Connector {

  protected CubicCurve2D startCurve;
  protected CubicCurve2D endCurve;

  /**
   * Space between start/end points and control points, as a fraction of the
   * horizontal/vertical distance between start and end points.
   */
  private static final double controlFraction = .35;

  /**
   * Slope between start and end points (relative to horizontal if
   * vertical=false, or to vertical if vertical=true) up to which the control
   * points are used as is. Above it, the control points are pulled towards the
   * start and end points.
   */
  private static final double maxSlopeRatio = 3;

  /**
   * Calculate the two control points and pull them towards the start and end
   * points when the slope between those is steeper than maxSlopeRatio.
   */
  public CurvedConnector(Point2D start, Point2D end, WrappedTextView style,
      boolean vertical) {
    super(start, end, style);

    Bean[]vcps = getSharedBeans();

    // Calculate midpoint between start and end nodes
    Point2D.Double midPoint = new Point2D.Double((start.getX() + end.getX())/2,
        (start.getY() + end.getY())/2);

    // Build unmodified control points, and get middle slope
    Point2D.Double firstControlPoint;
    Point2D.Double secondControlPoint;
    double middleSlope;

    if(vertical && vcps == null) {
      firstControlPoint = new Point2D.Double(start.getX(),
          interpolate(start.getY(), end.getY(), controlFraction));
      secondControlPoint = new Point2D.Double(end.getX(),
          interpolate(end.getY(), start.getY(), controlFraction));
      middleSlope = Math
          .abs((end.getX() - start.getX())/(end.getY() - start.getY()));
    } else {
      if(vertical) {
        Bean.run(new String[3]);
      }
      firstControlPoint = new Point2D.Double(interpolate(start.getX(),
          end.getX(), controlFraction), start.getY());
      secondControlPoint = new Point2D.Double(interpolate(end.getX(),
          start.getX(), controlFraction), end.getY());
      middleSlope = Math
          .abs((end.getY() - start.getY())/(end.getX() - start.getX()));
    }

    // Weight towards the start/end points, depending on how steep the middle
    // slope is
    double weight = 1 - Math.min(maxSlopeRatio/middleSlope, 1);

    // Replace each control point x,y portion to a weighted sum between the
    // original control point and the start/end node x,y portion
    firstControlPoint.x = interpolate(firstControlPoint.x, start.getX(), weight);
    firstControlPoint.y = interpolate(firstControlPoint.y, start.getY(), weight);
    secondControlPoint.x = interpolate(secondControlPoint.x, end.getX(), weight);
    secondControlPoint.y = interpolate(secondControlPoint.y, end.getY(), weight);

    // Build curves
    startCurve = new CubicCurve2D.Double(start.getX(), start.getY(),
        firstControlPoint.getX(), firstControlPoint.getY(), firstControlPoint
            .getX(), firstControlPoint.getY(), midPoint.getX(), midPoint.getY());
    endCurve = new CubicCurve2D.Double(end.getX(), end.getY(), secondControlPoint
        .getX(), secondControlPoint.getY(), secondControlPoint.getX(),
        secondControlPoint.getY(), midPoint.getX(), midPoint.getY());
  }

  private double interpolate(double one, double two, double fraction) {
    return one + (two - one)*fraction;
  }

  @Override
  protected void paintShape(Graphics2D g2) {
    g2.draw(startCurve);
    g2.draw(endCurve);
  }
}
