/*
 * Popup controller whose menu comes from the owning ExpandablePanel's createPopupMenu whenever
 * asked; the inherited hidePending flag is set at construction.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ViewerPopupMenu extends PopupController {
   final ExpandablePanel owner;

   ViewerPopupMenu(ExpandablePanel owner, JComponent trigger) {
      super(trigger);

      this.owner = owner;
      hidePending = true;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      return owner.createPopupMenu();
   }
}
