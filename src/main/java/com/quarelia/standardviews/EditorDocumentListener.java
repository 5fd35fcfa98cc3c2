/*
 * Watches a cell editor's document and, on any insert, removal or attribute change, schedules a
 * refresh through EdtUtil.invokeLater2 with a ControllerRunnable built from this listener.
 */
package com.quarelia.standardviews;

import com.quarelia.util.EdtUtil;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EditorDocumentListener implements DocumentListener {
   final GridCellRenderer      renderer;
   final CellEditorTextArea   editor25;
   /** The renderer under the name the refresh it schedules reads it. */
   final GridCellRenderer      owner;

   EditorDocumentListener(GridCellRenderer renderer, CellEditorTextArea editor) {
      this.renderer = renderer;
      this.owner = renderer;
      editor25 = editor;
   }

   @Override
   public void changedUpdate(DocumentEvent e) {
      handleChange(e);
   }

   @Override
   public void insertUpdate(DocumentEvent e) {
      handleChange(e);
   }

   @Override
   public void removeUpdate(DocumentEvent e) {
      handleChange(e);
   }

   private void handleChange(final DocumentEvent e) {
      // This is an identity check, so events from an editor that is no longer the grid's current
      // editor component schedule nothing.
      if (editor25 == renderer.grid.getEditorComponent()) {
         EdtUtil.invokeLater2(new ControllerRunnable(this));
      }
   }
}
