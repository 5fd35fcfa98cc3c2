/*
 * Opens the given popup menu at the mouse position, relative to the component that was clicked.
 */
package com.quarelia;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

class PopupMenuListener2 extends MouseInputAdapter
{
  final PanelHost2 panel;
  final JPopupMenu menu;


  PopupMenuListener2(PanelHost2 panelHost, JPopupMenu menu)
  {
    this.panel = panelHost;
    this.menu = menu;
  }


  @Override
  public void mouseClicked(MouseEvent ev)
  {
    // Only a single click that the platform reports as a popup trigger opens the menu; every other
    // click is ignored.
    if (ev.getClickCount() != 1 || !ev.isPopupTrigger())
      return;

    Point p = ev.getPoint();
    this.menu.show(ev.getComponent(), p.x, p.y);
  }
}
