/*
 * Sets the panel's dirty flag on every insertion, removal or attribute change of the document;
 * nothing here ever sets it back to false.
 */
package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DirtyMarkingListener implements DocumentListener {
   final ChoiceFieldPanel panel;

   DirtyMarkingListener(ChoiceFieldPanel panel) {
      this.panel = panel;
   }

   @Override
   public void removeUpdate(DocumentEvent event) {
      this.panel.dirty = true;
   }

   @Override
   public void insertUpdate(DocumentEvent event) {
      this.panel.dirty = true;
   }

   @Override
   public void changedUpdate(DocumentEvent event) {
      this.panel.dirty = true;
   }
}
