/*
 * Resolves a component's class by looking up its item text in the owner's data source, giving null
 * when there is no text or no matching entry.
 */
package com.quarelia;

import javax.swing.JComponent;

class ComponentClassResolver extends ModeToggleButton {
   final CheckBoxGroup owner;

   ComponentClassResolver(CheckBoxGroup owner, WrapperPane topPanel) {
      super(topPanel);
      this.owner = owner;
   }

   @Override
   protected Class resolveClass(JComponent comp) {
      String text = owner.getItemText(comp);
      if (text == null) return null;
      int idx = owner.dataSource.indexOf(text);
      if (idx < 0) return null;
      return owner.dataSource.getClassAt(idx);
   }
}
