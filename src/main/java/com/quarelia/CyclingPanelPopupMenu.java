/*
 * Popup controller whose menu comes from the owning CyclingPanel's buildPopupMenu whenever asked;
 * the inherited hidePending flag is set at construction.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class CyclingPanelPopupMenu extends PopupController {
   final CyclingPanel owner;

   CyclingPanelPopupMenu(CyclingPanel owner, JComponent trigger) {
      super(trigger);

      this.owner = owner;
      hidePending = true;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      return owner.buildPopupMenu();
   }
}
