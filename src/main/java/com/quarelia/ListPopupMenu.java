/*
 * Popup for an item action panel: the panel's move-up, copy and export buttons, followed by
 * entries for the panel's items. Each entry is labelled with the item's name and fires an
 * OwnerActionListener4 bound to this controller and that item.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ListPopupMenu extends PopupController {
   final ActionSpec owner;
   final ItemActionPanel source;

   ListPopupMenu(ItemActionPanel source, JComponent trigger, ActionSpec owner) {
      super(trigger);

      this.source = source;
      this.owner = owner;
      hidePending = true;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      JPopupMenu menu = new SafePopupMenu();

      menu.add(source.moveUpButton);
      menu.add(source.copyButton);
      // Only whether descriptions is null matters below; its contents are not read.
      String[] descriptions = owner.getStringTable();

      menu.add(source.exportButton);
 
      for (Titled item : source.items) {
         WheelMenuItem menuItem = new WheelMenuItem(item.getName());
         menuItem.addActionListener(new OwnerActionListener4(this, item));
         menu.add(menuItem);
         // Without a string table only the first item is added.
         if (descriptions == null) {
            break;
         }
      }

      return menu;
   }
}
