/*
 * Routes all three kinds of document change (insert, remove, attribute change) to one handler.
 * That handler refreshes the owner's grid only while the watched field is the grid's current
 * editor component.
 */
package com.quarelia.standardviews;

import com.quarelia.IValidatedTextField;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EditorDocumentListener2 implements DocumentListener {
  final IValidatedTextField field;
  final GridCellRenderer owner;
  
  EditorDocumentListener2(GridCellRenderer owner, IValidatedTextField field) {
    this.owner = owner;
    this.field = field;
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    onDocumentChanged(e);
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    onDocumentChanged(e);
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    onDocumentChanged(e);
  }

  private void onDocumentChanged(DocumentEvent e) {
    // Identity check: edits to a field that is not the active editor are ignored, so they cause no
    // grid refresh.
    if (owner.grid.getEditorComponent() == field) {
      // values in editor has changed
      owner.grid.refresh();
    }
  }

}
