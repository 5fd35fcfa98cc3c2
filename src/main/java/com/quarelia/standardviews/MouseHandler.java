package com.quarelia.standardviews;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Follows the mouse over a view panel. Over a standard view panel the item under it is highlighted
 * (where highlighting is on) and gives the tooltip; over a tooltip selection panel the item under it
 * is hovered and a click goes to the panel's click handling. Leaving the panel clears the hover.
 */
class MouseHandler extends MouseInputAdapter
{
  final StandardViewPanel2 owner;
  final TooltipSelectionPanel panel;

  MouseHandler(StandardViewPanel2 owner)
  {
    this.owner = owner;
    this.panel = null;
  }

  MouseHandler(TooltipSelectionPanel panel)
  {
    this.owner = null;
    this.panel = panel;
  }

  @Override
  public void mouseMoved(MouseEvent e)
  {
    if (panel != null)
    {
      panel.updateHover(e.getPoint());
      return;
    }
    if (owner.getViewMode() == null)
      return;
    if (owner.isHighlightEnabled())
      owner.updateHover(e.getPoint());
    owner.updateTooltip(e.getPoint());
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
    if (panel != null)
      panel.handleClick(e, e.getPoint(), panel.itemAt(e.getPoint()));
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
    if (panel != null)
    {
      panel.updateHover(null);
      return;
    }
    owner.clearHover();
    owner.setToolTipText(null);
  }
}
