/*
 * Draws and animates the links between blocks on a FlowPanel. A Swing timer built around a
 * TickListener starts in the constructor and runs until stopAnimation. advanceAndPaint moves a
 * dash phase by the elapsed wall-clock time and then paints. paint walks every ConnectorNode and
 * draws a link to each connected input from the output of the block that feeds it. It also draws a
 * preview link while a TimedHoverTracker overlay has a current point. Every link shape comes from
 * buildConnectorShape, buildRouteShape and buildRoute, which use a cubic curve and fall back to a
 * rounded orthogonal path when the curve crosses the two end blocks. The repaint helpers and
 * isLinkUnder rebuild those same shapes, to invalidate only their bounds or to hit-test them.
 */
package com.quarelia.dm._legacy;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.quarelia.util.ViewTransform;

public class FlowConnectorRenderer
{
  /**
   * Base spacing that getBaseSize scales by the view transform.
   */
  public static final float DEFAULT_ZOOM = 100;
  public static final float BASE_SPACING = 4;

  private final FlowPanel panel;

  // animation will start when this object is created
  private final ActionListener animationTimerListener = new TickListener(this);
  /**
   * Created when the field is initialised, using the animation delay from ComponentUtil; the
   * constructor starts it and stopAnimation stops it.
   */
  public final Timer animationTimer = com.quarelia.TimerFactory.create(com.quarelia.ComponentUtil.getAnimationDelay(), animationTimerListener);
  /**
   * Starts at 0, so the first advance sees a very large elapsed time; the remainder step still
   * brings the offset back into one dash length.
   */
  private long lastFrameTime;
  private float dashOffset;

  /**
   * The dash phase moves this many units per second of wall-clock time.
   */
  private int dashSpeed = 20; // per second
  private float dashLength = 16f;

  FlowConnectorRenderer(FlowPanel panel)
  {
    this.panel = panel;

    animationTimer.start();
  }

  final void updateConnectors()
  {
    for (ConnectorNode cn : panel.getBlocks().getNodes())
    {
      // Only links that are currently loading or always active are recalculated.
      if (isActive(cn)) cn.recalculate();
    }
  }

  protected void advanceAndPaint(Graphics g)
  {
    // advance the dashed-line animation phase
    long now = System.currentTimeMillis();
    // For example, 50 ms since the last frame gives 0.05 s × 20 = 1 unit of dash movement.
    float sec = (now - lastFrameTime) / 1000f;
    float deltaOffset = sec * dashSpeed;
    dashOffset += deltaOffset;
    // IEEEremainder returns a value between -L/2 and L/2, so adding L/2 keeps the offset between 0
    // and L: an offset of 20 with L 16 gives remainder 4, so the new offset is 8 + 4 = 12.
    dashOffset = dashLength/2f + (float)Math.IEEEremainder(dashOffset, dashLength);
    lastFrameTime = now;

    // With a null transform, shapes stay in panel coordinates and are routed around the end
    // blocks.
    paint(g, null);
  }

  public void paint(Graphics g, ViewTransform transform)
  {
    // Works on a copy so that the quality hints do not stay on the caller's Graphics; the copy is
    // disposed at the end.
    Graphics2D g2 = (Graphics2D)g.create();

    OutlineRenderer.applyQualityHints(g2);

    for (ConnectorNode node : panel.getBlocks().getNodes())
    {
      // draw all connections of this node
      paintConnectionsFrom(g2, node, transform);
    }

    if (panel.getOverlays().getOverlay() instanceof TimedHoverTracker)
    {
      // draw the preview, from potential Filter block to potential content block
      TimedHoverTracker htm = (TimedHoverTracker)panel.getOverlays().getOverlay();
      if (htm.getCurrentPoint()!=null)
      {
        // The preview starts at the bottom centre of the filter block, converted into panel
        // coordinates.
        Point fp0 = SwingUtilities.convertPoint(htm.filter, new Point(0,0), panel);
        Point fp = new Point(fp0);
        fp.translate(htm.filter.getWidth()/2,htm.filter.getHeight()); // position at node bottom centre
        Point cp;
        if (htm.selected != null)
        {
          // dest is an existing block
          cp = SwingUtilities.convertPoint(htm.selected, new Point(0,0), panel);
          cp.translate(htm.selected.getWidth()/2,0); // position at node top centre
        }
        else
        {
          // dest is a free point
          cp = htm.getCurrentPoint();
        }
        float spacing = getBaseSize(transform);
        float width = getLineWidth(transform);
        // Passing null obstacles means the preview is always the plain curve.
        Shape shape = buildRoute(com.quarelia.util.ShapeGeometry.toPoint2DFloat(fp), com.quarelia.util.ShapeGeometry.toPoint2DFloat(cp), spacing, null); // no overlap avoidance for temp link
        OutlineRenderer.drawOutlined(g2, htm.filter.model, null, width, null, shape, transform!=null);
      }
    }

    g2.dispose();
  }

  public void paintConnectionsFrom(Graphics2D g2, ConnectorNode node, ViewTransform transform)
  {
    float spacing = getBaseSize(transform);
    float width = getLineWidth(transform);

    // A link is dashed only when its node is active and that particular input is marked animated;
    // the dash phase passed on is L minus the offset, so it also stays between 0 and L.
    boolean animated = isActive(node);
    ModelNode[] slots = node.getNode().getInputs();
    for (int i=0; i<slots.length; i++)
    {
      ModelNode slot = slots[i];
      if (slot == null) continue; // no connection

      // The target is the block whose output feeds input i; the link runs from its output to this
      // node's input connector.
      ConnectorNode target = panel.getBlocks().findNodeFor(slot);
      if (target == null) continue; // no target block

      PortConnection style = node.getInputConnector(i);
      Shape shape = buildConnectorShape(target, node, transform, spacing, i);
      Float dash = null;
      if (animated && node.getNode().isInputAnimated(i)) dash = (dashLength - dashOffset);
      OutlineRenderer.drawOutlined(g2, target, style, width, dash, shape, transform!=null);
    }
  }

  private boolean isActive(ConnectorNode node)
  {
    boolean active = false;
    // Nodes with a StaticSource are never active; otherwise a node with a loader is active exactly
    // while the loader has no result, and that answer returns before isAlwaysActive is consulted.
    if (!(node.getSource() instanceof StaticSource))
    {
      if (node.getNode().hasLoader())
      {
        if (node.getNode().getLoader()!=null)
        {
          active = node.getNode().getLoader().getResult()==null;
          return active;
        }
      }
      if (node.getNode().isAlwaysActive()) active = true;
    }
    return active;
  }

  public void repaintInputConnectors(ConnectorNode instance, ViewTransform viewTransform)
  {
    float spacing = getBaseSize(viewTransform);
    float width = getLineWidth(viewTransform);
    // The stroke is 2 wider than the drawn line, and repaintConnector grows the bounds by 2 more,
    // so the repaint area covers the whole painted line.
    BasicStroke stroke = new BasicStroke(width+2);

    ModelNode[] slots = instance.getNode().getInputs();
    for (int i=0; i<slots.length; i++)
    {
      ModelNode slot = slots[i];
      repaintConnector(instance, viewTransform, spacing, stroke, i, slot);
    }
  }

  public void repaintOutputConnectors(ConnectorNode instance, ViewTransform viewTransform)
  {
    float spacing = getBaseSize(viewTransform);
    float width = getLineWidth(viewTransform);
    BasicStroke stroke = new BasicStroke(width+2);

    for (ModelNode slot : instance.getNode().getOutputs())
    {
      ConnectorNode source = panel.getBlocks().findNodeFor(slot);
      if (source == null) continue;

      // find the index of the slot which holds an instance
      int index = -1;
      // Only the first input of the dependent node that holds this node is used; dependents that
      // hold it in no input are skipped.
      for (int k=0; k<slot.getInputs().length; k++)
      {
        if (slot.getInputs()[k] == instance.getNode())
        {
          index = k;
          break;
        }
      }
      if (index<0) continue;

      // repaint the connector of the dependent node that uses the given node
      repaintConnector(source, viewTransform, spacing, stroke, index, instance.getNode());
    }
  }

  private void repaintConnector(ConnectorNode source, ViewTransform viewTransform, float spacing, BasicStroke stroke, int i, ModelNode slot)
  {
    if (slot == null) return; // no connection

    ConnectorNode target = panel.getBlocks().findNodeFor(slot);
    if (target == null) return; // no target block

    // expand slightly beyond the stroked bounds
    Shape shape = buildConnectorShape(target, source, viewTransform, spacing, i);
    Rectangle r = stroke.createStrokedShape(shape).getBounds();
    r.grow(2,2);

    panel.repaint(r);
    // The connector panels at both ends are repainted too, because the line meets them.
    source.getInputPanel().repaint();
    target.getOutputPanel().repaint();
  }

  /**
   * Whether the link into input {@code i} of {@code node} passes through {@code r}, in the
   * panel's coordinates: the route drawn from the output of the block that feeds that input.
   */
  public boolean isLinkUnder(ConnectorNode node, int i, Rectangle r)
  {
    ModelNode[] slots = node.getNode().getInputs();
    if (i<0 || i>=slots.length || slots[i]==null) return false; // no connection
    ConnectorNode target = panel.getBlocks().findNodeFor(slots[i]);
    if (target == null) return false; // no target block
    // Uses a null transform, which gives the same panel-coordinate, obstacle-avoiding route that
    // paint draws when its transform is null.
    Shape shape = buildConnectorShape(target, node, null, getBaseSize(null), i);
    return new BasicStroke(getLineWidth(null)).createStrokedShape(shape).intersects(r);
  }

  /**
   * node is the block that feeds the link and node2 the block whose input connector i receives it;
   * obstacles are built only when there is no view transform and hold just these two blocks.
   */
  private Shape buildConnectorShape(ConnectorNode node, ConnectorNode node2, ViewTransform viewTransform, float s, int i)
  {
    // convert source node coordinates to FlowPanel coordinates
    NodeComponent nodeComponent = node.getNodeComponent();
    Rectangle sr = new Rectangle(0, 0, nodeComponent.getWidth(), nodeComponent.getHeight());
    sr = SwingUtilities.convertRectangle(nodeComponent, sr, panel);
    Rectangle2D source = sr;
    if (viewTransform != null) source = viewTransform.forwardBounds(sr);

    // get connector component
    NodeComponent dest = node2.getInputConnector(i);

    // calc location at top of connector
    Rectangle dr = new Rectangle(0, 0, dest.getWidth(), dest.getHeight());
    dr = SwingUtilities.convertRectangle(dest, dr, panel);
    Rectangle2D target = dr;
    if (viewTransform != null) target = viewTransform.forwardBounds(dr);

    Area obstacles = null;
    if (viewTransform == null)
    {
      obstacles = new Area();

      addNodeArea(viewTransform, obstacles, node);
      addNodeArea(viewTransform, obstacles, node2);
    }

    Shape line = buildRouteShape(source, target, s, obstacles);
    return line;
  }

  public static Shape buildRouteShape(Rectangle2D source, Rectangle2D target, float spacing, Area obstacles)
  {
    // The route starts at the bottom centre of the source bounds and ends at the top centre of the
    // target bounds.
    return buildRoute(
      new Point2D.Float((float)source.getX()+(float)(source.getWidth()/2d), (float)(source.getY()+source.getHeight())),
      new Point2D.Float((float)target.getX()+(float)(target.getWidth()/2d), (float)target.getY()),
      spacing,
      obstacles
    );
  }

  public static Shape buildRoute(Point2D.Float src, Point2D.Float tgt, float spacing, Area obstacles)
  {
    // default route: simple curve
    Point2D.Float src2 = src;
    Point2D.Float tgt2 = tgt;
    float minOffset = spacing;
    float distance = (float)src2.distance(tgt2);
    // Control points sit vertically below the source and above the target, offset by the smaller
    // of spacing and a third of the distance: spacing 100 and distance 60 give 20.
    float offset = Math.min(minOffset, distance/3);
    CubicCurve2D curve = new CubicCurve2D.Float(src.x, src.y, src.x, src.y+offset, tgt.x, tgt.y-offset, tgt.x, tgt.y);
    Shape outline = curve;

    // Test for intersection (with margin) of obstacles and the supplied route curve
    final int NODE_SIGNIFICANCE_MARGIN = 4;
    // Avoidance is tried only when the source foot lies below the target top, since only then can
    // the curve run back through the blocks.
    if (obstacles!=null && src.y>tgt.y) // source foot is below target top, so the nodes may be in the way
    {
      // Stroking at width 4 makes near misses count as hits.
      Shape curveOutline = new BasicStroke(NODE_SIGNIFICANCE_MARGIN).createStrokedShape(curve);
      Area curveOutlineArea = new Area(obstacles);
      curveOutlineArea.intersect(new Area(curveOutline));
      if (!curveOutlineArea.isEmpty())
      {
        // obstacles intersect the curve, so try a path of straight segments with rounded corners
        float minorLateralSeparation = 4;
        float majorLateralSeparation = 16;
        Point2D.Float p1 = src;
        Point2D.Float p2 = tgt;
        float mid = (p1.x+p2.x)/2;
        float direction = p1.x>p2.x? -1 : +1;
        // h and s are the small and large corner radii, each capped at half the horizontal gap to
        // the midline: with src.x 0 and tgt.x 100, mid is 50, direction is +1, h is 4 and s is 16.
        float h = Math.min(minorLateralSeparation, Math.abs(mid - p1.x) /2);
        float s = Math.min(majorLateralSeparation, Math.abs(mid - p1.x) /2);

        // The path drops h below the source and turns toward the midline, runs across to it, turns
        // up and climbs the midline to h above the target top, turns toward the target, runs
        // across, and curves down into the target point.
        GeneralPath path = new GeneralPath();
        float s1x = p1.x;
        float s1y = p1.y;
        path.moveTo(s1x, s1y); // p1 is 'source'
        float c1x, c1y, p2x, p2y;
        c1x = s1x;
        c1y = s1y+h;
        p2x = s1x+direction*h;
        p2y = s1y+h;
        path.quadTo(c1x, c1y, p2x, p2y);
        float s2x = p2x;
        float s2y = p2y;
        float p3x = mid-(direction*s);
        float p3y = s2y;
        path.lineTo(p3x, p3y);
        float s3x = p3x;
        float s3y = p3y;
        float c3x, c3y, p4x, p4y;
        c3x = s3x+(direction*s);
        c3y = s3y;
        p4x = c3x;
        p4y = s3y-s;
        path.quadTo(c3x, c3y, p4x, p4y);
        float s4x = p4x;
        float s4y = p4y;
        float p5x = s4x;
        float p5y = (p2.y-h)+s;
        path.lineTo(p5x, p5y);
        float s5x = s4x;
        float s5y = p5y;
        float c5x, c5y, p6x, p6y;
        c5x = s5x;
        c5y = s5y-s;
        p6x = s5x+(direction*s);
        p6y = s5y-s;
        path.quadTo(c5x, c5y, p6x, p6y);
        float s6x = p6x;
        float s6y = p6y;
        float p7x = p2.x-(direction*h);
        float p7y = p2.y-h;
        path.lineTo(p7x, p7y);
        float s7x = p7x;
        float s7y = p7y;
        float c7x, c7y, p8x, p8y;
        c7x = s7x+(direction*h);
        c7y = s7y;
        p8x = s7x+(direction*h);
        p8y = s7y+h;
        path.quadTo(c7x, c7y, p8x, p8y); // p2 is 'target'
        Shape improvedOutline = path;

        // test again to see if revised line is still overlapping any nodes, and if it is, just leave the curve path
        Shape improvedOutlineFatter = new BasicStroke(NODE_SIGNIFICANCE_MARGIN).createStrokedShape(improvedOutline);
        Area improvedOutlineArea = new Area(obstacles);
        improvedOutlineArea.intersect(new Area(improvedOutlineFatter));
        // If the orthogonal path still touches a block, the original curve is kept.
        if (improvedOutlineArea.isEmpty()) outline = improvedOutline;
      }
    }

    return outline;
  }

  void stopAnimation()
  {
    animationTimer.stop();
  }

  public static float getBaseSize(ViewTransform viewTransform)
  {
    float spacing = DEFAULT_ZOOM;
    // Spacing scales with the transform's Y scale, while line width scales with its X scale.
    if (viewTransform!=null) spacing = viewTransform.forwardScaleY(spacing);
    return spacing;
  }

  public float getLineWidth(ViewTransform viewTransform)
  {
    // A base width of 4, scaled by the UI scale and by the panel's own scale.
    float width = (float)(com.quarelia.UiScale.scaleFloat(4f)*panel.getScale());
    if (viewTransform!=null) width = viewTransform.forwardScaleX(width);
    return width;
  }

  private void addNodeArea(ViewTransform viewTransform, Area area, ConnectorNode node)
  {
    // Adds the block body in panel coordinates; the connector column is added only when it has
    // non-zero height.
    Rectangle rect = new Rectangle(node.body.getSize());
    Shape shape = com.quarelia.ComponentUtil.convertShape(node.body, rect, panel);
    if (viewTransform!=null) shape = viewTransform.transformForwardShape(shape);
    area.add(new Area(shape));

    if (node.connectorColumn.getHeight()>0)
    {
      rect = new Rectangle(node.connectorColumn.getSize());
      shape = com.quarelia.ComponentUtil.convertShape(node.connectorColumn, rect, panel);
      if (viewTransform!=null) shape = viewTransform.transformForwardShape(shape);
      area.add(new Area(shape));
    }
  }

}
