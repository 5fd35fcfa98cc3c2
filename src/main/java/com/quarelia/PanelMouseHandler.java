/*
 * A mouse adapter bound to a panel; it overrides no handlers, so every event is ignored.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;

class PanelMouseHandler extends MouseAdapter {
  final PanelBase panel;

  PanelMouseHandler(PanelBase panel) {
    this.panel = panel;
  }
}
