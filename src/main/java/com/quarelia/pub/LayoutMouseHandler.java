package com.quarelia.pub;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse handler of a {@link DesktopAppPanelLayout} and its centre image: the platform's popup trigger opens the
 * layout's context menu where the mouse is.
 */
class LayoutMouseHandler extends MouseAdapter {

  final DesktopAppPanelLayout layout;

  LayoutMouseHandler(DesktopAppPanelLayout layout) {
    this.layout = layout;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    maybeShowMenu(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    maybeShowMenu(e);
  }

  private void maybeShowMenu(MouseEvent e) {
    if (e.isPopupTrigger()) {
      layout.showContextMenu(e.getComponent(), e.getPoint());
    }
  }
}
