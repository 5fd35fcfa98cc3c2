/*
 * Action listener that puts a fixed text on the clipboard. When Clipboard3.copy reports failure,
 * it shows an information dialog over the parent's component. The dialog's message is looked up by
 * a key that is built once, when the class loads.
 */
package com.quarelia;

import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.Messages;
import com.quarelia.util.MessageFormatter;

/**
 * Copies a text string to the clipboard if possible, else shows a message.
 */
class CopyTextAction implements ActionListener {

  final String text;
  final EntityConfig parent;
  private static final String messageKey;

  CopyTextAction(EntityConfig parent, String text) {
    super();
    this.parent = parent;
    this.text = text;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // StringSelection wraps the text for the clipboard; copy returning false is the only case in
    // which a message is shown.
    if (!Clipboard3.copy(new StringSelection(this.text))) {
      MessageDialogs.showInformation(this.parent.component, MessageFormatter.format(Messages.lookup(messageKey)));
    }
  }

  static {
    // messageKey is built from the characters of the literal: each one is XORed with 45 XOR a mask
    // chosen by its index modulo 7, and the result is interned.
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    // texts of at most one character are decoded before the length check
    boolean decodeNext = length <= 1;
    if (length > 0) while (decodeNext || index < length) {
      decodeNext = false;
      int mask;
      switch (index % 7) {
        case 0:
          mask = 64;
          break;
        case 1:
          mask = 26;
          break;
        case 2:
          mask = 47;
          break;
        case 3:
          mask = 105;
          break;
        case 4:
          mask = 92;
          break;
        case 5:
          mask = 122;
          break;
        default:
          mask = 84;
          break;
      }
      // The mask repeats every seven characters, so index 7 uses the same mask as index 0.
      chars[index] = (char) (chars[index] ^ (45 ^ mask));
      index++;
    }
    messageKey = new String(chars).intern();
  }
}
