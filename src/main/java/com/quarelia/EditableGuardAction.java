/*
 * Named action that starts editing through the TextEditController, but only while the controller's
 * text component is editable.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class EditableGuardAction extends AbstractAction {

  final TextEditController textListener;

  EditableGuardAction(TextEditController textListener, String string) {
    super(string);
    this.textListener = textListener;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // On a read-only component the action returns at once, and startEditing is not reached.
    if (!textListener.textComponent.isEditable()) return;
    textListener.startEditing();
  }
}
