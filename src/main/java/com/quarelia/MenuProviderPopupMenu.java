/*
 * Popup taken from the JMenu that TunnelControls.createMenu builds for the value field and the
 * host's project, with a RefreshListener9 tied to this controller.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class MenuProviderPopupMenu extends PopupController {

   final TunnelControls source;
   final ValueField owner;

   MenuProviderPopupMenu(TunnelControls source, JComponent trigger, ValueField owner) {
      super(trigger);
      this.source = source;
      this.owner = owner;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      return TunnelControls.createMenu(owner, source.host.project, true, new RefreshListener9(this)).getPopupMenu();
   }

}
