/*
 * Popup whose only entry is the owner's editor component, placed in a new plain JPopupMenu each
 * time one is built; the inherited hidePending flag is set at construction.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class FieldPopupMenu extends PopupController {
   final FieldMappingPanel3 owner;

   FieldPopupMenu(FieldMappingPanel3 owner, JComponent trigger) {
      super(trigger);

      this.owner = owner;
      hidePending = true;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      JPopupMenu result = new JPopupMenu();
      result.add(owner.editor);

      return result;
   }
}
