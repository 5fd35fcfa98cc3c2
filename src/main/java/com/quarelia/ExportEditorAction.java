/*
 * On an action event, copies the model's editor to the clipboard inside an EditSession. An
 * IllegalStateException from the copy goes to the error reporter together with the editor and a
 * log tag that is built once at class load.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.BadLocationException;

import com.quarelia.util.ErrorReporter2;

/* package */ class ExportEditorAction implements ActionListener {

  /* package */ ExportEditorAction(final RichTextPopupMenu owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent pEvent) {
    // With no editor there is nothing to copy, and no session is started.
    if (owner.model.getEditor() == null) {
      return;
    }
    final EditSession session = EditSession.start(owner.model);
    try {
      Clipboard2.copy(owner.model.getEditor());
    } catch (final IllegalStateException e) {
      ErrorReporter2.report(ExportEditorAction.logTag, e, owner.model.getEditor());
    }
    // The session is ended both after a successful copy and after a reported
    // IllegalStateException.
    session.finish();
  }

  final RichTextPopupMenu owner;

  private static final String logTag;

  static {
    // The log tag is stored XOR-encoded
    final char[] chars = "".toCharArray();
    int j = 0;
    // Each char is XORed with 88 ^ key, and key cycles through seven values by position; the
    // length check keeps the do-while from touching index 0 of an empty array.
    if (chars.length != 0) do {
      final int key;
      switch (j % 7) {
        case 0:
          key = 71;
          break;
        case 1:
          key = 112;
          break;
        case 2:
          key = 111;
          break;
        case 3:
          key = 97;
          break;
        case 4:
          key = 38;
          break;
        case 5:
          key = 3;
          break;
        default:
          key = 115;
          break;
      }
      chars[j] = (char) (chars[j] ^ (88 ^ key));
      j++;
    } while (j < chars.length);
    logTag = new String(chars).intern();
  }
}
