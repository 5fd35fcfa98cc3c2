/*
 * Builds an information message from up to two localized strings and shows it over a parent
 * component. The title text comes first, a separator goes between the two only when both are
 * present, and nothing is shown when neither flag is set.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.Messages;

class MessageDisplayTask implements Runnable {

  public void run() {
    String msg = "";
    if (this.hasTitle) {
      msg = Messages.getString(STR[0]);
    }

    if (this.hasMessage) {
      if (this.hasTitle) {
        // Without this separator, the title and message texts would run together when both flags
        // are true.
        msg += STR[1];
      }

      msg += Messages.getString(STR[2]);
    }

    // Showing the dialog only when a flag is set avoids an empty information dialog.
    if (this.hasTitle || this.hasMessage) {
      Dialogs.showInformation(this.parent, msg);
    }

  }

  MessageDisplayTask(OpenFilePanel panel, boolean hasTitle, boolean hasMessage, Component parent) {
    this.source = panel;
    this.hasTitle = hasTitle;
    this.hasMessage = hasMessage;
    this.parent = parent;
  }

  final OpenFilePanel source;

  final Component parent;

  final boolean hasTitle;

  final boolean hasMessage;

  private static final String[] STR;
  static {
    // Packed string of length-prefixed chunks; the first chunk's length is given here.
    String[] strings = new String[3];
    String packed = "";
    int length = '\u0083';
    int pos = 0;
    int count = 0;
    // Every chunk after the first is preceded by one char that gives its length, and the chunks
    // fill the three slots in order.
    if (packed.length() > 0) while (true) {
      strings[count++] = decode(packed.substring(pos, pos + length));
      pos += length;
      if (pos >= packed.length()) {
        break;
      }
      // Reads the next chunk's length from the char at pos and steps past it, so pos then points
      // at the chunk itself.
      length = packed.charAt(pos++);
    }
    STR = strings;
  }

  // Strings are stored XOR-encoded and decoded on class load.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
      case 0:
        mask = 2;
        break;
      case 1:
        mask = 106;
        break;
      case 2:
        mask = 10;
        break;
      case 3:
        mask = 61;
        break;
      case 4:
        mask = 86;
        break;
      case 5:
        mask = 90;
        break;
      default:
        mask = 42;
        break;
      }
      // Each char is XORed with a fixed key combined with a mask that cycles every seven
      // positions, so the same step applied twice gives back the input.
      chars[i] = (char) (chars[i] ^ (11 ^ mask));
    }
    return new String(chars).intern();
  }
}
