/*
 * Popup controller whose menu comes from the owning ChoiceMenuItem2's createPopupMenu whenever
 * asked; the inherited hidePending flag is set at construction.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ContextPopupMenu extends PopupController {
   final ChoiceMenuItem2 owner;

   ContextPopupMenu(ChoiceMenuItem2 owner, JComponent trigger) {
      super(trigger);

      this.owner = owner;
      hidePending = true;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      return owner.createPopupMenu();
   }
}
