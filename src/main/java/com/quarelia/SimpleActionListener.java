/*
 * Ignores the action when nothing is selected; otherwise creates an edit session on the menu's
 * model, passes the selection to Clipboard2.handle, then runs the session.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the current selection to the clipboard inside an edit session.
 */
class SimpleActionListener implements ActionListener {
  
  final RichTextPopupMenu target;
  
  SimpleActionListener(RichTextPopupMenu panel) {
    this.target = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (target.model.getSelectedValue() == null) {
      return;
    }
    EditSession session = EditSession.create(target.model);
    Clipboard2.handle(target.model.getSelectedValue());
    session.run();
  }
  
}
