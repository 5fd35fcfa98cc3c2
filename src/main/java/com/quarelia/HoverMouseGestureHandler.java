/*
 * Replays a batch of mouse events onto the application queue as hover movement: drags are
 * re-posted as moves, and releases also reset the filter and get a separate release post. A click
 * is posted for the first event only once until logCreation clears the converted flag again.
 * Without the alt flag, only the first event of the batch is posted.
 */
package com.quarelia;

import java.awt.event.MouseEvent;
import java.util.List;

public class HoverMouseGestureHandler extends MouseGestureHandler {
  @Override
  protected void handleEvents(MouseEvent[] events) {
    super.handleEvents(events);
  }

  @Override
  protected void logCreation() {
    super.logCreation();
    converted = false;
  }
  private boolean converted = false;

  @Override
  protected boolean handleEventList(List<MouseEvent> events) {
    final boolean loop = ControlType.getAltFlag();

    if (!converted) {
      converted = true;
      // events.get(0) throws on an empty list.
      MouseDispatch.postMouseClicked(events.get(0));
    }

    for (MouseEvent event : events) {
      if (event.getID() == MouseEvent.MOUSE_RELEASED) { // 502
        MouseEventFilter.INSTANCE.reset();
        // The release is posted here and again by postEvent below.
        MouseDispatch.postMouseReleased(event);
      }
      if (event.getID() == MouseEvent.MOUSE_DRAGGED) { // 506, re-posted as a move
        event = new MouseEvent(event.getComponent(), MouseEvent.MOUSE_MOVED, event.getWhen(), event.getModifiers(), event.getX(), event.getY(), event.getXOnScreen(), event.getYOnScreen(), event.getClickCount(), event.isPopupTrigger(), event.getButton());
      }
      AppEventQueue.INSTANCE.postEvent(event);
      if (!loop) break;
    }
    return false;
  }
}
