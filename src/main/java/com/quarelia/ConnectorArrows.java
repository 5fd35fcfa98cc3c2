/*
 * Draws connectors between two rectangles or points on a Java2D Graphics and returns the
 * connector's geometry as a Shape. buildConnectorShape sets up the paint, stroke and antialiasing
 * on a copy of the graphics. It then hands off to either the straight or the curved builder. Both
 * builders pass a segment to drawConnectorEnds, which rotates the graphics so that segment lies
 * along the x axis and draws the chosen end decoration there. When the Graphics argument is null
 * nothing is painted and only the geometry is computed, which is how createConnectorShape works.
 */
package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members. The TextValue constants supply the texts that callers pass as style
 * strings, and the drawing code compares those strings with each constant's getText().
 */
public final class ConnectorArrows {

    /**
     * Line-style values. buildConnectorShape tests only STRAIGHT_LINE's text, so any other
     * connectorStyle string is drawn as a curve.
     */
    public final static com.quarelia.util.TextValue STRAIGHT_LINE = new com.quarelia.util.TextValue("");

    public final static com.quarelia.util.TextValue CURVED_LINE = new com.quarelia.util.TextValue("");

    /**
     * End-style values, matched in drawConnectorEnds by an if/else chain in the order shown, so
     * the first constant whose text equals connectorEndStyle decides the head.
     */
    public final static com.quarelia.util.TextValue FILLED_ARROW = new com.quarelia.util.TextValue("");

    public final static com.quarelia.util.TextValue OUTLINED_ARROW = new com.quarelia.util.TextValue("");

    public final static com.quarelia.util.TextValue NOTCHED_ARROW = new com.quarelia.util.TextValue("");

    public final static com.quarelia.util.TextValue HOLLOW_NOTCHED_ARROW = new com.quarelia.util.TextValue("");

    public final static com.quarelia.util.TextValue OPEN_ARROW = new com.quarelia.util.TextValue("");

    public final static com.quarelia.util.TextValue FILLED_CIRCLE = new com.quarelia.util.TextValue("");

    public final static com.quarelia.util.TextValue HOLLOW_CIRCLE = new com.quarelia.util.TextValue("");

    public final static com.quarelia.util.TextValue FILLED_DIAMOND = new com.quarelia.util.TextValue("");

    public final static com.quarelia.util.TextValue HOLLOW_DIAMOND = new com.quarelia.util.TextValue("");

    /**
     * Builds a new raw list on each call, straight style first, so callers may change it without
     * affecting later calls.
     */
    public static final List getLineStyles() {
        List styles = new ArrayList();
        styles.add(STRAIGHT_LINE);
        styles.add(CURVED_LINE);
        return styles;
    }

    /**
     * Returns a fresh list of the nine end styles, in declaration order.
     */
    public static final List<com.quarelia.util.TextValue> getArrowHeads() {
        List<com.quarelia.util.TextValue> arrowHeads = new ArrayList();
        arrowHeads.add(FILLED_ARROW);
        arrowHeads.add(OUTLINED_ARROW);
        arrowHeads.add(NOTCHED_ARROW);
        arrowHeads.add(HOLLOW_NOTCHED_ARROW);
        arrowHeads.add(OPEN_ARROW);
        arrowHeads.add(FILLED_CIRCLE);
        arrowHeads.add(HOLLOW_CIRCLE);
        arrowHeads.add(FILLED_DIAMOND);
        arrowHeads.add(HOLLOW_DIAMOND);
        return arrowHeads;
    }

    /**
     * Passes a null Graphics, so nothing is painted and the -1 sizes and null colours are never
     * read. The result is the rotated curve for a curved style, and otherwise a Line2D between the
     * clipped endpoints.
     */
    public static Shape createConnectorShape(Point2D p1, Point2D p2, String style) {
        return drawConnector(null, p1, p2, null, style, -1, null, null, -1, -1, false);
    }

    /**
     * Draw a connector and return the shape.
     *
     * @param g the graphics
     * @param p1 first point
     * @param p2 second point
     * @param c color of drawn connector
     * @param connectorStyle line style of the connector
     * @param strokeWidth
     * @param connectorEndStyle style of the connector end
     * @param endColor
     * @param arrowSize
     * @param portPosition What point along curved or straight line to start
     * (0-1)?
     * @param repelEndPoints for straight connectors, also draw the segments
     * from the box centres to their edges
     * @return the connector shape
     */
    public static Shape drawConnector(Graphics g, Point2D p1, Point2D p2, Paint c, String connectorStyle,
            int strokeWidth, String connectorEndStyle, Color endColor, int arrowSize, double portPosition,
            boolean repelEndPoints) throws IllegalArgumentException {
        // Each point becomes a 1x1 rectangle with its top-left corner at the point, so its centre
        // is offset by half a unit. For example, p1=(10,20) gives a centre of (10.5,20.5).
        return ConnectorArrows.buildConnectorShape(
                g,
                new Rectangle2D.Double(p1.getX(), p1.getY(), 1, 1),
                new Rectangle2D.Double(p2.getX(), p2.getY(), 1, 1),
                c,
                connectorStyle,
                strokeWidth,
                connectorEndStyle,
                endColor,
                arrowSize,
                portPosition,
                repelEndPoints);

    }

    /**
     * Draw a connector and return the shape.
     */
    public static Shape buildConnectorShape(Graphics g, Rectangle2D b1, Rectangle2D b2, Paint c, String connectorStyle,
            int strokeWidth, String connectorEndStyle, Color endColor, int arrowSize, double portPosition,
            boolean repelEndPoints) {

        // Stays null when no Graphics is given; the builders then skip every drawing step.
        Graphics2D g2d = null;
        Shape shape;
        if (g != null) {
            // Works on a copy so the paint, stroke and hints set here never change the caller's
            // Graphics.
            g2d = (Graphics2D) (g.create());
            g2d.setPaint(c);
            g2d.setStroke(new BasicStroke(strokeWidth));
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                    RenderingHints.VALUE_STROKE_PURE);
        }
        // Draw a straight line (and maybe circles) between two points
        if (connectorStyle.equals(STRAIGHT_LINE.getText())) {
            // A null connectorStyle throws NullPointerException here, because equals is called on
            // it.
            shape = ConnectorArrows.buildStraightConnector(g2d, b1, b2, strokeWidth, connectorEndStyle, endColor, arrowSize, portPosition, repelEndPoints);
        } else {
            shape = ConnectorArrows.buildCurvedConnector(g2d, b1, b2, strokeWidth, connectorEndStyle, endColor, arrowSize, portPosition);
        }
        // Frees the copy made above, after the builder has made its own copies and disposed of
        // them.
        if (g2d != null) {
            g2d.dispose();
        }
        return shape;
    }

    /**
     * Lays the curve out horizontally from the source centre, then rotates it about that centre so
     * its far end lands on the target centre. The end decoration is placed using a version of the
     * curve clipped to both rectangles.
     */
    private static Shape buildCurvedConnector(Graphics g, Rectangle2D fromRect, Rectangle2D toRect, int strokeWidth,
            String connectorEndStyle, Color endColor, int arrowSize, double portPosition) throws IllegalArgumentException {

        Point2D.Double fromPort = new Point2D.Double(fromRect.getCenterX(),
                fromRect.getCenterY());

        Point2D.Double toPort = new Point2D.Double(toRect.getCenterX(),
                toRect.getCenterY());

        // The distance between centres is truncated to an int, so the rotated end can miss the
        // target centre by less than one unit.
        final double length = (int) Math.sqrt((toPort.getX() - fromPort.getX())
                * (toPort.getX() - fromPort.getX()) + (toPort.getY()
                - fromPort.getY()) * (toPort.getY() - fromPort.getY()));


        // figure out the angle of rotation from horizontal
        final double orientation;
        // Maps the direction into the range 0 to 2π. For dx=-3, dy=4: atan(-4/3)=-0.927, plus π
        // gives 2.214. For dx=3, dy=-4: -0.927 plus 2π gives 5.356.
        if (toPort.getX() - fromPort.getX() < 0) {
            orientation = Math.atan(
                    (toPort.getY() - fromPort.getY())
                    / (toPort.getX() - fromPort.getX()))
                    + Math.PI;
        } else if (toPort.getY() - fromPort.getY() < 0) {
            orientation = Math.atan(
                    (toPort.getY() - fromPort.getY())
                    / (toPort.getX() - fromPort.getX()))
                    + 2 * Math.PI;
        } else {
            orientation = Math.atan(
                    (toPort.getY() - fromPort.getY())
                    / (toPort.getX() - fromPort.getX()));
        }

        // Draw a curved line between two points
        final Point2D.Double c1Port, c2Port;
        // In the unrotated frame the curve runs from fromPort straight to the right for the full
        // length, which the rotation later turns toward toPort.
        c1Port = fromPort;
        c2Port = new Point2D.Double(fromPort.getX() + length, fromPort.getY());

        final double midX = c1Port.getX() + (c2Port.getX() - c1Port.getX()) / 2;
        final double midY = c1Port.getY() + (c2Port.getY() - c1Port.getY()) / 2;
        final double ctrlX = midX;
        // The control point sits 50 units above the midpoint in screen coordinates, where y grows
        // downward. For length 5 from (0,0) this gives the control point (2.5,-50).
        final double ctrlY = midY - 50;

        final QuadCurve2D.Double curve
                = new QuadCurve2D.Double(
                        c1Port.getX(), c1Port.getY(), ctrlX, ctrlY, c2Port.getX(), c2Port.getY());

        if (g != null) {

            // A separate copy keeps the rotation from affecting the caller's g2d, which
            // buildConnectorShape disposes afterwards.
            Graphics2D g2d = (Graphics2D) (g.create());

            // Rotate the coordinate system according to orientation
            g2d.rotate(orientation, c1Port.getX(), c1Port.getY());

            // The whole curve is drawn from centre to centre before clipping; only the placement
            // of the head uses the clipped points.
            if (g2d != null) {
                g2d.draw(curve);
            }

            // Clipping happens in the unrotated frame, so the end rectangle is rebuilt around
            // c2Port using toRect's size. fromRect is passed unchanged because its centre is the
            // pivot. The next index, (int)(portPosition*(size-2)), chooses a segment of the
            // clipped path. With 12 points and portPosition 1 it is 10, the last segment. This
            // needs at least two points and a portPosition between 0 and 1.
            java.util.List<Point2D.Double> points
                    = clipCurveToBounds(
                            curve,
                            fromRect,
                            new Rectangle2D.Double(
                            c2Port.x - toRect.getWidth() / 2,
                            c2Port.y - toRect.getHeight() / 2,
                            toRect.getWidth(),
                            toRect.getHeight()));

            // Where along path to start?
            int startFrom = (int) (portPosition * (points.size() - 2));

            // Draw the connector end
            Line2D.Double line = new Line2D.Double(points.get(startFrom),
                    points.get(startFrom + 1));

            // Draw the connector ends
            drawConnectorEnds(g2d, line.getP1(), line.getP2(), false, strokeWidth,
                    connectorEndStyle, arrowSize, 1,
                    endColor);

            // Disposing also drops the rotation, so the returned shape is computed separately
            // below.
            g2d.dispose();

        } // if(g!=null)

        // Applies the same rotation to the geometry. For from (0,0) to (3,4), an angle of 0.927
        // turns the end (5,0) into (3,4).
        AffineTransform at = new AffineTransform();
        at.rotate(orientation, c1Port.getX(), c1Port.getY());

        return at.createTransformedShape(curve);
    }

    /**
     * Starts from both centres and moves each end to where the centre-to-centre line crosses that
     * box's edge. The connector and its head are then drawn between those points.
     */
    private static Shape buildStraightConnector(Graphics g, Rectangle2D fromRect, Rectangle2D toRect, int strokeWidth,
            String connectorEndStyle, Color endColor, int arrowSize,
            double portPosition, boolean repelEndPoints) {


        Point2D.Double fromPort = new Point2D.Double(fromRect.getCenterX(),
                fromRect.getCenterY());

        Point2D.Double toPort = new Point2D.Double(toRect.getCenterX(),
                toRect.getCenterY());

        // Where does line intersect rect?
        Point2D.Double startPoint = fromPort;
        Point2D.Double endPoint = toPort;

        Line2D.Double line = new Line2D.Double(startPoint, endPoint);
        // Uses the integer bounds of the box. The start moves only when exactly one crossing is
        // reported; any other count keeps the centre.
        ArrayList<Point2D.Double> intersections = com.quarelia.util.GeometryUtil.lineRectangleIntersections(line, fromRect.getBounds());

        if (intersections.size() == 1) {
            startPoint = intersections.get(0);
            if (g != null && repelEndPoints) {
                g.drawLine(
                        (int) fromPort.getX(), (int) fromPort.getY(),
                        (int) startPoint.getX(), (int) startPoint.getY());
            }
        }

        // The line is rebuilt from the possibly moved start, so the target crossing is found on
        // the segment that is actually drawn.
        line = new Line2D.Double(startPoint, endPoint);
        intersections = com.quarelia.util.GeometryUtil.lineRectangleIntersections(line, toRect.getBounds());

        if (intersections.size() == 1) {
            endPoint = intersections.get(0);
            if (g != null && repelEndPoints) {
                g.drawLine(
                        (int) toPort.getX(), (int) toPort.getY(),
                        (int) endPoint.getX(), (int) endPoint.getY());
            }
        }

        // Draw a straight line between two points, and optional circles and arrow ends
        return ConnectorArrows.drawConnectorEnds(
                g, startPoint, endPoint, true, strokeWidth, connectorEndStyle,
                arrowSize, portPosition, endColor);

    }

    /** Draw arrow heads or something at the ends of a connection. */
    private static Shape drawConnectorEnds(
            Graphics g, Point2D p1, Point2D p2, boolean boldLine,
            int strokeWidth, String connectorEndStyle, int arrowSize, double portPosition,
            Color endColor) throws IllegalArgumentException {
        // Segment length is truncated to an int, so the drawn line and all head positions use
        // whole units.
        final int length = (int) Math.sqrt((p2.getX() - p1.getX())
                * (p2.getX() - p1.getX()) + (p2.getY() - p1.getY())
                * (p2.getY() - p1.getY()));
        if (g != null) {
            // Each call rotates its own copy, so the rotation does not pile up on the caller's
            // graphics.
            Graphics2D g2d = (Graphics2D) (g.create());

            // figure out the orientation
            final double orientation;
            // Same quadrant mapping as in the curved builder, giving an angle from 0 to 2π
            // measured from p1 toward p2.
            if (p2.getX() - p1.getX() < 0) {
                orientation = Math.atan((p2.getY() - p1.getY()) / (p2.getX() - p1.getX())) + Math.PI;
            } else if (p2.getY() - p1.getY() < 0) {
                orientation = Math.atan((p2.getY() - p1.getY()) / (p2.getX() - p1.getX())) + 2 * Math.PI;
            } else {
                orientation = Math.atan((p2.getY() - p1.getY()) / (p2.getX() - p1.getX()));
            }


            // Rotate so that the line runs along the x axis from p1
            g2d.rotate(orientation, p1.getX(), p1.getY());
            g2d.scale(1, 1);

            // Only the straight builder passes true. The curved builder has already drawn its
            // curve and wants only the head.
            if (boldLine) {
                g2d.drawLine((int) p1.getX(), (int) p1.getY(), (int) (p1.getX()
                        + length), (int) p1.getY());
            }

            // Where along path to start?
            int startFrom = (int) (p1.getX() + strokeWidth / 2 + arrowSize + portPosition * (length - arrowSize - strokeWidth));
            // The tip x comes from p1.x + strokeWidth/2 + arrowSize +
            // portPosition*(length-arrowSize-strokeWidth). With stroke 2, arrow 10, length 100 and
            // portPosition 1, that is p1.x+99; portPosition 0 gives p1.x+11. Because the clamp on
            // the next line comes after this, the tip uses the unclamped size.
            Point ep = new Point(startFrom, (int) p1.getY());
            // Keeps the head no longer than half the segment. For a length of 15, an arrow of 20
            // becomes 7.
            arrowSize = Math.min(arrowSize, (int) (((double) length) / 2.0));

            // Draw the end of the connection -- draw the right type of arrow head
            if (arrowSize > 1) {
                // A size of 1 or less draws no head. An unmatched style also draws nothing,
                // because the chain has no final else.
                if (connectorEndStyle.equals(FILLED_ARROW.getText())
                        || connectorEndStyle.equals(OUTLINED_ARROW.getText())) {
                    // Draw a filled arrow
                    drawFilledArrow(g2d, ep, arrowSize,
                            connectorEndStyle.equals(OUTLINED_ARROW.getText()),
                            endColor);
                } else if (connectorEndStyle.equals(NOTCHED_ARROW.getText())
                        || connectorEndStyle.equals(HOLLOW_NOTCHED_ARROW.getText())) {
                    // Draw a solid or hollow arrow
                    drawNotchedArrow(g2d, ep, arrowSize,
                            connectorEndStyle.equals(HOLLOW_NOTCHED_ARROW.getText()),
                            endColor);
                } else if (connectorEndStyle.equals(OPEN_ARROW.getText())) {
                    // Draw a open (hollow) arrow
                    drawOpenArrow(g2d, ep, arrowSize);
                } else if (connectorEndStyle.equals(FILLED_CIRCLE.getText())
                        || connectorEndStyle.equals(HOLLOW_CIRCLE.getText())) {
                    // Draw a filled or outlined circle
                    drawCircleHead(g2d, ep, arrowSize,
                            connectorEndStyle.equals(HOLLOW_CIRCLE.getText()),
                            endColor);
                } else if (connectorEndStyle.equals(FILLED_DIAMOND.getText())
                        || connectorEndStyle.equals(HOLLOW_DIAMOND.getText())) {
                    // Draw a filled or outlined (hollow) diamond head
                    drawDiamondHead(g2d, ep, arrowSize,
                            connectorEndStyle.equals(HOLLOW_DIAMOND.getText()),
                            endColor);
                }
            }

            g2d.dispose();
        }

        // The same straight line from p1 to p2 is returned whether or not anything was drawn; the
        // curved builder ignores it.
        return new Line2D.Double(p1, p2);
    }

    /**
     * Draw an arrow-head at the end position
     * @param p - tip of the arrow
     * @param size the length of the arrow tip
     */
    private static void drawFilledArrow(Graphics2D g2d, Point p, int size,
            boolean isClear, Color color) {
        // In the rotated frame the tip points along +x and the base lies size units back. With
        // size 10 the corners are (x,y), (x-10,y-5) and (x-10,y+5); an odd size loses half a unit
        // because size/2 uses integer division.
        Polygon arrow = new Polygon();
        arrow.addPoint(p.x, p.y);
        arrow.addPoint(p.x - size, p.y - size / 2);
        arrow.addPoint(p.x - size, p.y + size / 2);
        arrow.addPoint(p.x, p.y);

        // When solid, the head is outlined and filled with the current paint, and color is not
        // used. When clear, it is filled with color, and the saved paint is restored to draw the
        // outline.
        if (!isClear) {
            g2d.draw(arrow);
            g2d.fill(arrow);
        } else {
            Paint paint = g2d.getPaint();
            g2d.setColor(color);
            g2d.fill(arrow);
            g2d.setPaint(paint);
            g2d.draw(arrow);
        }
    }

    /**
     * Draw an arrow-head at the end position
     * @param p - tip of the arrow
     * @param size the length of the arrow tip
     */
    private static void drawNotchedArrow(Graphics2D g2d, Point p, int size,
            boolean isClear, Color color) {

        // The extra point at (x-size/2, y) pulls the back edge in halfway, which forms the notch.
        // The fill rules are the same as for the filled arrow.
        Polygon arrow = new Polygon();
        arrow.addPoint(p.x, p.y);
        arrow.addPoint(p.x - size, p.y - size / 2);
        arrow.addPoint(p.x - size / 2, p.y);
        arrow.addPoint(p.x - size, p.y + size / 2);
        arrow.addPoint(p.x, p.y);

        if (!isClear) {
            g2d.draw(arrow);
            g2d.fill(arrow);
        } else {
            Paint paint = g2d.getPaint();
            g2d.setColor(color);
            g2d.fill(arrow);
            g2d.setPaint(paint);
            g2d.draw(arrow);
        }
    }

    /**
     * Draw an open arrow made of two lines meeting at the tip
     */
    private static void drawOpenArrow(Graphics2D g2d, Point p, int size) {

        // Draws two unfilled strokes with the current paint; no fill colour applies to this head.
        g2d.drawLine(p.x, p.y, p.x - size, p.y - size / 2);
        g2d.drawLine(p.x, p.y, p.x - size, p.y + size / 2);

    }

    private static void drawCircleHead(Graphics2D g2d, Point p, int size,
            boolean isClear, Color color) {

        // A circle of diameter size whose right edge touches the tip and which is centred
        // vertically on the line, give or take size/2 rounding.
        Ellipse2D circle = new Ellipse2D.Double(p.x - size, p.y - size / 2,
                size, size);

        // A solid circle is filled only, with no separate outline, unlike the polygon heads.
        if (!isClear) {
            g2d.fill(circle);
        } else {
            Paint paint = g2d.getPaint();
            g2d.setColor(color);
            g2d.fill(circle);
            g2d.setPaint(paint);
            g2d.draw(circle);
        }

    }

    private static void drawDiamondHead(Graphics2D g2d, Point p, int size,
            boolean isClear, Color color) {

        // The diamond is size long and size tall, with its far tip at x-size. With size 10 the
        // points are (x,y), (x-5,y-5), (x-10,y) and (x-5,y+5).
        Polygon arrow = new Polygon();
        arrow.addPoint(p.x, p.y);
        arrow.addPoint(p.x - size / 2, p.y - size / 2);
        arrow.addPoint(p.x - size, p.y);
        arrow.addPoint(p.x - size / 2, p.y + size / 2);
        arrow.addPoint(p.x, p.y);

        if (!isClear) {
            g2d.draw(arrow);
            g2d.fill(arrow);
        } else {
            Paint paint = g2d.getPaint();
            g2d.setColor(color);
            g2d.fill(arrow);
            g2d.setPaint(paint);
            g2d.draw(arrow);
        }
    }

    /**
     * Clip the curve so that it starts from the edge of "keepOutRectStart" and
     * goes until it hits the edge of "keepOutRectEnd". Return an array of
     * flattened points that is this clipped curve.
     */
    private static java.util.List<Point2D.Double> clipCurveToBounds(
            QuadCurve2D.Double curve, Rectangle2D keepOutRectStart,
            Rectangle2D keepOutRectEnd) {

        // Flattens with a flatness of 0.1. The list is trimmed and extended in place, so the
        // returned list must support removal and insertion.
        java.util.List<Point2D.Double> flattenedPath
                = com.quarelia.util.GeometryUtil.getFlattenedPoints(curve, 0.1);

        // "Start from" the correct point on the path (and clip the flattenedPath
        // so that it only contains points beyond the endpoint of this line).
        if (keepOutRectStart != null) {
            // Walks forward until the first segment that does not touch the start box; index i is
            // that segment's first point.
            for (int i = 0; i < flattenedPath.size() - 1; i++) {
                Line2D.Double segment
                        = new Line2D.Double(flattenedPath.get(i),
                                flattenedPath.get(i + 1));

                if (!segment.intersects(keepOutRectStart)) {
                    Point2D.Double intersection = null;
                    // When i is 0 the first segment is already outside the box, so nothing is
                    // removed and no edge point is added. If every segment touches the box, the
                    // loop ends without clipping.
                    if (i > 0) {
                        final Line2D.Double intersector
                                = new Line2D.Double(flattenedPath.get(i - 1),
                                        flattenedPath.get(i));
                        ArrayList<Point2D.Double> intersections
                                = com.quarelia.util.GeometryUtil.lineRectangleIntersections(
                                        intersector, keepOutRectStart.getBounds());
                        if (intersections.size() > 0) {
                            intersection = intersections.get(0);
                        }
                    }

                    // Removes the points before i, then puts the edge crossing of the segment
                    // (i-1, i) in front, if a crossing was reported.
                    flattenedPath.subList(0, i).clear();
                    if (intersection != null) {
                        // add the intersection point so that the curve starts from the edge of the rectangle
                        flattenedPath.add(0, intersection);
                    }
                    break;
                }
            }
        }

        if (keepOutRectEnd != null) {
            // Mirrors the start-side pass from the far end: it finds the last segment that does
            // not touch the end box, walking backward toward index 0.
            for (int i = flattenedPath.size() - 1; i > 0; i--) {
                Line2D.Double segment
                        = new Line2D.Double(flattenedPath.get(i),
                                flattenedPath.get(i - 1));

                if (!segment.intersects(keepOutRectEnd)) {
                    Point2D.Double intersection = null;
                    // At the last index the final segment is already clear, so no trailing points
                    // are removed and no edge point is appended.
                    if (i < flattenedPath.size() - 1) {
                        final Line2D.Double intersector
                                = new Line2D.Double(flattenedPath.get(i + 1),
                                        flattenedPath.get(i));
                        ArrayList<Point2D.Double> intersections
                                = com.quarelia.util.GeometryUtil.lineRectangleIntersections(
                                        intersector, keepOutRectEnd.getBounds());
                        if (intersections.size() > 0) {
                            intersection = intersections.get(0);
                        }
                    }

                    // Drops the points after i, then appends the first reported crossing of
                    // segment (i+1, i) with the end box.
                    flattenedPath.subList(i + 1, flattenedPath.size()).clear();
                    if (intersection != null) {
                        // add the intersection point so that the curve stops at the edge of the rectangle
                        flattenedPath.add(intersection);
                    }
                    break;
                }
            }
        }
        // The caller indexes this list for head placement, so a path that clips to fewer than two
        // points leaves no segment to place the head on.
        return flattenedPath;
    }

}
