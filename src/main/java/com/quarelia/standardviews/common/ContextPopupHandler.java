/*
 * Supplies the context popup for a parent component: each call to createPopupMenu builds a new
 * SafePopupMenu and hands it to the owning ZoomPopupMenu to fill with items.
 */
package com.quarelia.standardviews.common;

import com.quarelia.PopupController;
import com.quarelia.SafePopupMenu;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ContextPopupHandler extends PopupController {

   final ZoomPopupMenu owner;

   ContextPopupHandler(ZoomPopupMenu owner, JComponent parent) {
      super(parent);
      this.owner = owner;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      SafePopupMenu popup = new SafePopupMenu();
      owner.populateMenu(popup);
      return popup;
   }

}
