/*
 * Each AWT event delivered to this listener calls FadeLayerPane.refreshAllWindows; the event
 * itself is ignored.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

class ActivityEventListener implements AWTEventListener {
  @Override
  public void eventDispatched(AWTEvent event) {
    FadeLayerPane.refreshAllWindows();
  }
}
