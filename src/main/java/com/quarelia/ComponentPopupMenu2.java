/*
 * Supplies the trigger's popup from the owner's delegate: the delegate itself when it already is a
 * JPopupMenu, otherwise a new SafePopupMenu with the delegate added as a Component.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ComponentPopupMenu2 extends PopupController {
   final ButtonBinder owner;

   ComponentPopupMenu2(ButtonBinder owner, JComponent trigger) {
      super(trigger);

      this.owner = owner;
   }

   @Override
   protected JPopupMenu createPopupMenu() {
      if (owner.delegate instanceof JPopupMenu) {
         return (JPopupMenu) owner.delegate;
      }

      JPopupMenu result = new SafePopupMenu();
      result.add((Component) owner.delegate);

      return result;
   }
}
