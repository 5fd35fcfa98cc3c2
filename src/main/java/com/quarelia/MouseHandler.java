/*
 * Declares callbacks for pressed, released and clicked mouse events, with a default method that
 * routes an event to the matching callback by its ID.
 */
package com.quarelia;

import java.awt.event.MouseEvent;

public interface MouseHandler {

  void mousePressed(MouseEvent e);

  void mouseReleased(MouseEvent e);

  void mouseClicked(MouseEvent e);

  /** Passes the event to the method of its kind. */
  default void handleMouseEvent(MouseEvent e) {
    switch (e.getID()) {
      case MouseEvent.MOUSE_PRESSED: mousePressed(e); break;
      case MouseEvent.MOUSE_RELEASED: mouseReleased(e); break;
      case MouseEvent.MOUSE_CLICKED: mouseClicked(e); break;
      // Other event IDs, such as moves or drags, are ignored.
      default: break;
    }
  }

}
