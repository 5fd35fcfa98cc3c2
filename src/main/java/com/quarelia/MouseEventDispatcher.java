/*
 * Reposts a mouse event as a MOUSE_MOVED event, same component, time and point, on the application
 * event queue.
 */
package com.quarelia;

import java.awt.Point;
import java.awt.event.MouseEvent;

import com.quarelia.bean.Bean;

class MouseEventDispatcher implements Runnable {
  final MouseEvent event;

  MouseEventDispatcher(MouseEvent event) {
    this.event = event;
  }

  @Override
  public void run() {
    boolean isDragging = MouseDispatch.isDragging();

    Point point = event.getPoint();

    MouseEvent ev = new MouseEvent(this.event.getComponent(), MouseEvent.MOUSE_MOVED, this.event.getWhen(), MouseEvent.BUTTON1_MASK, point.x, point.y, 0, false);

    boolean ret = isDragging;

    AppEventQueue.INSTANCE.postEvent(ev);

    // The drag state read before posting is flipped, only when no current bean.
    if (Bean.getCurrent() == null) {
      MouseDispatch.setDragging(!ret);
    }
  }

}
