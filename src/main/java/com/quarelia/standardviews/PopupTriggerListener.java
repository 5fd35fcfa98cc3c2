/*
 * Mouse listener for the owning panel that shows the context menu at the click point on a
 * popup-trigger click and clears the panel's hover state on press or exit.
 */
package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listen for the popup trigger event.
 */
class PopupTriggerListener extends MouseAdapter
{
  final StandardViewPanel2 owner;

  PopupTriggerListener(StandardViewPanel2 owner)
  {
    this.owner = owner;
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
    // Show the context menu
    if (e.isPopupTrigger())
    {
      owner.popupPoint = e.getPoint();
      ViewContextMenu2.showMenu(owner, owner.popupPoint);
      // Consuming the event marks the trigger click as handled.
      e.consume();
    }
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
    owner.clearHover();
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
    owner.clearHover();
  }

}
