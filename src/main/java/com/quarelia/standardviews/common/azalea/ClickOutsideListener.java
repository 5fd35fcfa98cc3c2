/*
 * Listens to AWT-wide events and tells the tracker whether each mouse event lands inside the owner
 * component's visible area. It stops the tracker once the owner is hidden or stopped.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ComponentUtil;
import com.quarelia.util.EventFilter;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Tracks whether mouse events fall within the owner component's visible bounds. */
class ClickOutsideListener implements AWTEventListener {

  final EventTracker host;

  ClickOutsideListener(EventTracker host) {
    this.host = host;
  }

  @Override
  public void eventDispatched(AWTEvent event) {
    if (!host.owner.component.isShowing() || host.owner.isStopped()) {
      host.stop();
      return;
    } else {
      if (EventFilter.isIgnored(event)) {
        return;
      }
    }

    MouseEvent meo = (MouseEvent) event;
    Point pt = meo.getPoint();
    // Moves the point from the source component's coordinates through screen coordinates into the
    // owner's, so events from any component are tested against the same bounds.
    SwingUtilities.convertPointToScreen(pt, meo.getComponent());
    SwingUtilities.convertPointFromScreen(pt, host.owner.component);

    Rectangle bounds = ComponentUtil.getVisibleBounds(host.owner.component);
    // Null visible bounds count as outside.
    boolean within = bounds != null && bounds.contains(pt);

    host.setActive(within);
  }
}
