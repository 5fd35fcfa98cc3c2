/*
 * Keeps a HeaderPanel in step with edits to the documents it listens to, and every insert or
 * removal refreshes the panel's state.
 */
package com.quarelia.pub;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {

   final HeaderPanel owner;

   DocumentChangeListener(final HeaderPanel owner2) {

      this.owner = owner2;
   }

   @Override
   public void removeUpdate(final DocumentEvent e) {
      this.owner.updateState();
      // An edit to the editor panel's own text document only refreshes state, while an edit to any
      // other document also marks the panel changed.
      if (e.getDocument() != this.owner.editorPanel.getTextComponent().getDocument()) {
         this.owner.setChanged(true);
      }
   }

   @Override
   public void insertUpdate(final DocumentEvent e) {
      this.owner.updateState();
      if (e.getDocument() != this.owner.editorPanel.getTextComponent().getDocument()) {
         this.owner.setChanged(true);
      }
   }

   /**
    * Attribute changes are ignored, because only text inserts and removals update the panel.
    */
   @Override
   public void changedUpdate(final DocumentEvent e) {
   }
}
