/*
 * Popup controller that hands the button's handler a SafePopupMenu to fill and keeps the handler
 * told of each step. The menu is configured with no component when built, reconfigured for the
 * trigger and refreshed before it shows, reported as open when tracking starts, and detached on
 * scroll. Each override calls the superclass first.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ListenerPopupMenu extends PopupController {
   final CommandButton owner;

   ListenerPopupMenu(CommandButton owner, JComponent trigger) {
      super(trigger);

      this.owner = owner;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      SafePopupMenu menu = new SafePopupMenu();
      ComponentUtil.configure((JPopupMenu) menu, (Component) null);
      owner.handler.attachToMenu(menu);

      return menu;
   }

   @Override
   protected void onBeforeShow(JPopupMenu menu, JComponent trigger) {
      super.onBeforeShow(menu, trigger);
      ComponentUtil.configure(menu, trigger);
      owner.handler.refreshIfShown();
   }

   @Override
   protected void startTracking(Component comp) {
      super.startTracking(comp);
      owner.handler.onOpen();
   }

   @Override
   protected void onScroll(JComponent trigger) {
      super.onScroll(trigger);
      owner.handler.onDetach();
   }
}
