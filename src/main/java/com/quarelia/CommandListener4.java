/*
 * Copies the owner model's current selection to the clipboard inside an edit session, begun before
 * the copy and ended after it; without a selection it does nothing.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener4 implements ActionListener {
  final RichTextPopupMenu owner;

  CommandListener4(RichTextPopupMenu owner) {
    this.owner = owner;
  }

  @Override
public void actionPerformed(ActionEvent e) {
    if (owner.model.getSelection() == null) {
      return;
    }
    final EditSession es = EditSession.begin(owner.model);
    Clipboard2.copy(owner.model.getSelection());
    es.end();
  }
}
