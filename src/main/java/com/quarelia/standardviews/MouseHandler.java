package com.quarelia.standardviews;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Follows the mouse over a view panel: the item under it is highlighted (where highlighting is on)
 * and gives the tooltip; leaving the panel clears both.
 */
class MouseHandler extends MouseInputAdapter
{
  final StandardViewPanel2 owner;

  MouseHandler(StandardViewPanel2 owner)
  {
    this.owner = owner;
  }

  @Override
  public void mouseMoved(MouseEvent e)
  {
    if (owner.getViewMode() == null)
      return;
    if (owner.isHighlightEnabled())
      owner.updateHover(e.getPoint());
    owner.updateTooltip(e.getPoint());
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
    owner.clearHover();
    owner.setToolTipText(null);
  }
}
