/*
 * Moves an ItemSelector's value to its first item, its last item or a neighbouring item, and on
 * activate hides the JPopupMenu that contains the selector. Each move reads the items again and
 * returns early when the list is empty.
 */
package com.quarelia;

import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class PopupMenuNavigator extends ActionHost
{
  final ItemSelector menu;
  
  PopupMenuNavigator(final ItemSelector menu) {
    this.menu = menu;
  }
  
  @Override
  protected void moveToStart() {
    final List<?> menuItems = this.menu.getItems();
    if (menuItems.isEmpty()) {
      return;
    }
    this.menu.setValue(menuItems.get(0));
  }
  
  @Override
  protected void moveToEnd() {
    final List<?> menuItems = this.menu.getItems();
    if (menuItems.isEmpty()) {
      return;
    }
    this.menu.setValue(menuItems.get(menuItems.size() - 1));
  }
  
  @Override
  protected void moveBy(final int dir) {
    final List<?> menuItems = this.menu.getItems();
    if (menuItems.isEmpty()) {
      return;
    }
    final Object selectedItem = this.menu.getSelectedValue();
    final int selectedIndex = menuItems.indexOf(selectedItem);
    // Unlike moves to the start or end, a relative move is ignored when the current value is not
    // among the items.
    if (selectedIndex < 0) {
      return;
    }
    // The index is clamped: with 4 items, index 0 and dir -1 stay at 0, while index 3 and dir +1
    // stay at 3.
    final int newIndex = Math.min(Math.max(selectedIndex + dir, 0), menuItems.size() - 1);
    this.menu.setValue(menuItems.get(newIndex));
  }
  
  @Override
  protected void activate() {
    // Walks up the Swing parent chain; if the selector is not inside a popup menu, nothing is
    // hidden.
    final JPopupMenu popupMenu = (JPopupMenu)SwingUtilities.getAncestorOfClass(JPopupMenu.class, this.menu);
    if (popupMenu != null) {
      popupMenu.setVisible(false);
    }
  }
}
