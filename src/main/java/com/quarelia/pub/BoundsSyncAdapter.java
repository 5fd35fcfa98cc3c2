/*
 * Keeps a panel's bounds in step with a window: each time the watched component moves or resizes,
 * the panel re-syncs its bounds and then the window's content is revalidated.
 */
package com.quarelia.pub;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BoundsSyncAdapter extends ComponentAdapter {
  final AppContext2 panel;
  final MinorWindow window;

  BoundsSyncAdapter(AppContext2 panel, MinorWindow window) {
    this.panel = panel;
    this.window = window;
  }

  @Override
  public void componentMoved(ComponentEvent e) {
    // Bounds are synced before revalidation, so the new layout pass uses the updated bounds.
    panel.syncBounds();
    window.getContent().revalidate();
  }

  @Override
  public void componentResized(ComponentEvent e) {
    panel.syncBounds();
    window.getContent().revalidate();
  }
}
