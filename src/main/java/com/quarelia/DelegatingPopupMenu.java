/*
 * Popup controller whose menu comes from the owning TitleLabel's createPopupMenu whenever asked;
 * the inherited hidePending flag is set at construction.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class DelegatingPopupMenu extends PopupController {
   final TitleLabel owner;

   DelegatingPopupMenu(TitleLabel owner, JComponent trigger) {
      super(trigger);

      this.owner = owner;
      hidePending = true;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      return owner.createPopupMenu();
   }
}
