/*
 * Positions graph vertices by a force-directed simulation inside the layout size. prepareLayout
 * must run first: it places the vertices with a CircleLayout and derives the ideal edge length,
 * and from it the attraction and repulsion limits, from the area per vertex. Each reset call is
 * one step: repulsion and edge attraction are summed into the shared forces map, non-fixed
 * vertices move by at most the current temperature, and the temperature cools until isReady
 * reports completion.
 */
package com.quarelia.standardviews;

import edu.uci.ics.jung.graph.Graph;

import com.quarelia.standardviews.common.DiagramElement;
import com.quarelia.standardviews.common.PointElement;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ForceDirectedLayout extends RefreshableGraphLayout
{
  private static final double MIN_DISTANCE = 1.0e-6;
  private double idealDistance;
  private int iteration;
  /**
   * Step budget; cool drives the temperature to zero when iteration reaches this value.
   */
  private int maxIterations = 10;
  /**
   * Largest distance a vertex may move in one step; it starts at a tenth of the width.
   */
  private double temperature;

  private double attractionFactor = .75;
  private double attractionLimit;

  private double repulsionFactor = .75;
  private double repulsionLimit;

  private double maxDimension;

  /**
   * Force summed for each vertex in a step; entries are created lazily by getForce and reused on
   * later steps.
   */
  private Map<PointElement, Vector2D> forces = new HashMap();

  private static final String[] STRINGS;

  // Decodes the class's string table.
  static
  {
    String[] table = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '@';
    int pos = -1;
    if (packed.length() != 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 46;
            break;
          case 1:
            mask = 74;
            break;
          case 2:
            mask = 82;
            break;
          case 3:
            mask = 21;
            break;
          case 4:
            mask = 127;
            break;
          case 5:
            mask = 22;
            break;
          default:
            mask = 13;
            break;
        }
        chars[index] = (char) (chars[index] ^ (123 ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      break;
    }
    STRINGS = table;
  }

  public ForceDirectedLayout(Graph g, Dimension dim)
  {
    super(g, dim);
    // Used by isReady: with an 800x600 size the run stops once the temperature falls below 1/800.
    this.maxDimension = Math.max(dim.height, dim.width);
  }

  @Override
  public void prepareLayout()
  {
    new CircleLayout(graph, size).layout();

    iteration = 0;
    temperature = size.getWidth() / 10.0;

    // Square root of the area per vertex: 800x600 with 48 vertices gives sqrt(10000) = 100, so
    // both limits become 75.
    idealDistance = Math.sqrt(size.getHeight() * size.getWidth() / graph.getVertexCount());
    attractionLimit = attractionFactor * idealDistance;
    repulsionLimit = repulsionFactor * idealDistance;
  }

  @Override
  public void refresh()
  {
    // Restarts cooling from the current positions without placing the vertices on the circle
    // again.
    temperature = size.getWidth() / 10.0;
    iteration = 0;
  }

  @Override
  public void reset()
  {
    iteration++;
    Collection verts = graph.getVertices();
    // Repulsion must run first because repelVertex zeroes each force; attraction added before it
    // would be lost.
    for (PointElement v : (Collection<PointElement>) verts) {
      repelVertex(v);
    }
    Iterator i = graph.getEdges().iterator();
    while (i.hasNext()) {
      DiagramElement e = (DiagramElement)i.next();
      attractEdge(e);
    }

    for (PointElement v : (Collection<PointElement>) verts) {
      if (!isFixed(v)) {
        displaceVertex(v);
      }
    }
    cool();
  }

  @Override
  public boolean isReady()
  {
    // Stops after the step budget or once the temperature is negligible next to the larger side.
    return (iteration > maxIterations) || (this.temperature < 1.0 / this.maxDimension);
  }

  protected void repelVertex(PointElement v)
  {
    Vector2D force = getForce(v);
    if (force == null) {
      return;
    }
    force.setXY(0.0D, 0.0D);
    Collection verts = graph.getVertices();

    for (PointElement u : (Collection<PointElement>) verts) {
      if (v == u) {
        continue;
      }
      Point2D vLocation = v.getOrigin();
      Point2D uLocation = u.getOrigin();
      double delta_x = vLocation.getX() - uLocation.getX();
      double delta_y = vLocation.getY() - uLocation.getY();
      // The floor keeps coincident vertices from dividing by zero.
      double dist = Math.max(1.0e-6D, Math.sqrt(delta_x * delta_x + delta_y * delta_y));
      // Pushes v away from u with magnitude limit squared over distance: a limit of 75 at distance
      // 50 gives 112.5, so closer pairs repel harder.
      force.translate(delta_x / dist * (this.repulsionLimit * this.repulsionLimit / dist), delta_y / dist * (this.repulsionLimit * this.repulsionLimit / dist));
    }
  }

  private void cool() {
    // Multiplies by 1 - iteration/maxIterations: with 10 steps, 80 becomes 72 after step 1, 57.6
    // after step 2, and 0 at step 10.
    this.temperature *= 1.0D - (double) iteration / this.maxIterations;
  }

  protected void attractEdge(DiagramElement e) {
    PointElement v1 = e.from;
    PointElement v2 = e.to;
    boolean fixed1 = isFixed(v1);
    boolean fixed2 = isFixed(v2);
    // An edge between two fixed vertices can move nothing, so it is skipped.
    if (fixed1 && fixed2) {
      return;
    }

    Point2D p1 = v1.getOrigin();
    Point2D p2 = v2.getOrigin();
    double deltaX = p1.getX() - p2.getX();
    double deltaY = p1.getY() - p2.getY();
    double dist = Math.max(1.0e-6D, Math.sqrt(deltaX * deltaX + deltaY * deltaY));

    // Attraction grows with the square of the distance: at 150 with a limit of 75 it is 300.
    double force = dist * dist / this.attractionLimit;

    if (Double.isNaN(force)) {
      throw new IllegalArgumentException(STRINGS[0]);
    }

    double dx = deltaX / dist * force;
    double dy = deltaY / dist * force;

    // deltaX points from v2 to v1, so subtracting pulls v1 toward v2 and adding pulls v2 toward
    // v1.
    if (!fixed1) {
      getForce(v1).subtract(dx, dy);
    }
    if (!fixed2)
      getForce(v2).translate(dx, dy);
  }

  public synchronized void displaceVertex(PointElement v)
  {
    Vector2D forceVector = getForce(v);
    if (forceVector == null) {
      return;
    }
    Point2D xy = v.getOrigin();

    // Length of the force vector, floored like the distances; the vertex moves along the force's
    // direction by the smaller of this length and the temperature.
    double d = Math.max(1.0e-6D, Math.sqrt(forceVector.dotProduct(forceVector.values)));
    double displacement_x = forceVector.getX() / d * Math.min(d, this.temperature);
    if (Double.isNaN(displacement_x)) {
      throw new IllegalArgumentException(STRINGS[1]);
    }

    double displacement_y = forceVector.getY() / d * Math.min(d, this.temperature);
    xy.setLocation(xy.getX() + displacement_x, xy.getY() + displacement_y);

    // The margin is a fiftieth of the width and is used for both axes; a vertex past it is put
    // back at a random point up to two margins inside, so x < 16 on an 800-wide area lands in [16,
    // 48).
    double newX = size.width / 50.0;
    double newY = newX;
    double newRight = size.getWidth() - newX;
    double newBottom = size.getHeight() - newY;
    double x = xy.getX();
    if (x < newX) {
      x = newX + Math.random() * newX * 2.0D;
    }
    else if (x > newRight) {
      x = newRight - Math.random() * newX * 2.0D;
    }
    double y = xy.getY();
    if (y < newY) {
      y = newY + Math.random() * newY * 2.0D;
    }
    else if (y > newBottom) {
      y = newBottom - Math.random() * newY * 2.0D;
    }
    xy.setLocation(x, y);
    v.setOrigin(xy.getX(), xy.getY());
  }

  protected Vector2D getForce(PointElement v) {
    Vector2D force = this.forces.get(v);
    if (force == null) {
      force = new Vector2D();
      this.forces.put(v, force);
    }
    return force;
  }

  /**
   * Fixed vertices still repel the others but are never displaced.
   */
  protected boolean isFixed(PointElement v) {
    return v.isFixed();
  }

  @Override
  public boolean isAnimating()
  {
    return false;
  }
}
