/*
 * Abstract base for interactions attached to a host tool: subclasses supply layout, state clearing
 * and integer hit testing, and populateMenu hit-tests the mouse point with width 5 and extraMode
 * on, then passes the hit object to populateMenuFor.
 */
package com.quarelia.standardviews.common;

import com.quarelia.WrappedText;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JPopupMenu;

public abstract class ChartInteraction {

  // TOOL
  public final BaseTool host;

  protected ChartInteraction(BaseTool parent) {
    this.host = parent;
  }

  public abstract void layout(Rectangle chartArea);

  public abstract void clearState();

  public final Object hitTest(Point2D p, int hitWidth, boolean extraMode) {
    // Coordinates are truncated toward zero, so a point at (3.9, -0.5) is tested at (3, 0).
    return hitTestAt((int) p.getX(), (int) p.getY(), hitWidth, extraMode);
  }

  public abstract Object hitTestAt(int cx, int cy, int hitWidth, boolean extraMode);

  // INFO
  public WrappedText getInfo(Object index) {
    return null;
  }

  // MENU
  public boolean populateMenu(JPopupMenu menu, MouseEvent e) {
    return populateMenuFor(menu, e, hitTest(e.getPoint(), 5, true));
  }

  public boolean populateMenuFor(JPopupMenu menu, MouseEvent e, Object index) {
    return false;
  }

}
