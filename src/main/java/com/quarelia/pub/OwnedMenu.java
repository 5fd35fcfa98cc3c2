package com.quarelia.pub;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A submenu of a menu contributor in the main panel's menus: when it opens, the contributor brings the enabled state
 * of its items up to date.
 */
class OwnedMenu extends JMenu implements MenuListener {
   final MenuContributor owner;

   OwnedMenu(final MenuContributor owner, final String text, final MainPanel panel) {
      super(text);
      this.owner = owner;
      addMenuListener(this);
   }

   @Override
   public void menuSelected(final MenuEvent e) {
      this.owner.updateEnabledState();
   }

   @Override
   public void menuDeselected(final MenuEvent e) {
   }

   @Override
   public void menuCanceled(final MenuEvent e) {
   }
}
