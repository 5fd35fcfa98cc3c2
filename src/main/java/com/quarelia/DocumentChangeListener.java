/*
 * Keeps the panel's items in step with a text document: every insert, removal or attribute change
 * reported to this listener calls populateItems on the target panel, and the event itself is
 * ignored.
 */
package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
   final DimensionSettingsPanel target;

   DocumentChangeListener(DimensionSettingsPanel target) {
      this.target = target;
   }

   @Override
   public void removeUpdate(DocumentEvent e) {
      target.populateItems();
   }

   @Override
   public void insertUpdate(DocumentEvent e) {
      target.populateItems();
   }

   @Override
   public void changedUpdate(DocumentEvent e) {
      target.populateItems();
   }
}
