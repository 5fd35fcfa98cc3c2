/*
 * On an action, creates an EditSession from the popup menu's model, copies from the model's editor
 * pane through Clipboard2, and then runs the session.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener2 implements ActionListener {

  public void actionPerformed(ActionEvent ev) {
    // Without an editor pane there is nothing to copy, so no session is created or run.
    if (owner.model.getEditorPane() == null)
      return;
    EditSession session = EditSession.of(owner.model);
    Clipboard2.copy(owner.model.getEditorPane());
    session.run();
  }

  DialogActionListener2(RichTextPopupMenu a0) {
    this.owner = a0;
  }

  final RichTextPopupMenu owner;

}
