/*
 * On a single click that is reported as a popup trigger, builds a popup menu from the menu
 * provider's editor. The menu is shown at the click point, in coordinates relative to the popup
 * target label.
 */
package com.quarelia.standardviews;

import com.quarelia.TextStyleBinding;
import com.quarelia.BaseLabel;
import com.quarelia.SafePopupMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMouseListener extends MouseAdapter {

  final TextStyleBinding menuProvider;
  final StandardView5 chartPanel;
  final BaseLabel popupTarget;
  
  PopupMouseListener(StandardView5 chartPanel, TextStyleBinding menuProvider, BaseLabel popupTarget) {
    this.chartPanel = chartPanel;
    this.menuProvider = menuProvider;
    this.popupTarget = popupTarget;
  }
  
  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 1) {
      if (e.isPopupTrigger()) {
        // A null provider means this label offers no menu, and the click is ignored.
        if (menuProvider != null) {
          // A new menu is built for each click, so items from an earlier popup never pile up.
          final JPopupMenu menu = new SafePopupMenu();
          menuProvider.createEditor().buildMenu(menu);
          menu.show(popupTarget, e.getPoint().x, e.getPoint().y);
        }
      }
    }
  }
  
}
