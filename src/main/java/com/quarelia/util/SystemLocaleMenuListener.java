package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Listens to the menu item that goes back to the system locale: it clears the chosen locale, or keeps the item
 * checked where the system locale is already in use.
 */
class SystemLocaleMenuListener implements ActionListener {
   final MenuBase owner;
   final JCheckBoxMenuItem menuItem;
   SystemLocaleMenuListener(final MenuBase owner, final JCheckBoxMenuItem menuItem) {
      this.owner = owner;
      this.menuItem = menuItem;
   }
   @Override
   public void actionPerformed(final ActionEvent ae) {
      if (!owner.isSystemDefault()) {
         menuItem.setSelected(true);
         return;
      }
      owner.setLocale(null);
   }
}
