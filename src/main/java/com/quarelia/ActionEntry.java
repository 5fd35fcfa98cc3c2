/*
 * Holds one entry of an item panel's action list: its position, its action, and a label and icon
 * fixed at construction. toString returns the label, so any component that renders entries through
 * toString shows that text.
 */
package com.quarelia;

import javax.swing.Icon;

import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

public class ActionEntry {

  final int index;
  final PanelAction action;
  final String label;
  final Icon icon;
  final ItemPanel panel;

  private static final String[] STRINGS;

  ActionEntry(final ItemPanel panel, final int index, final PanelAction action) {
    super();
    this.panel = panel;
    this.index = index;
    this.action = action;
    // A null action gets a fixed label and icon. Otherwise the label is the action's own text, and
    // the icon depends on whether the action is active.
    if (action == null) {
      this.label = Messages.getString(STRINGS[1]);
      this.icon = IconLoader.getIcon(STRINGS[2]);
    } else {
      this.label = action.toString();
      if (action.isActive()) {
        this.icon = IconLoader.getIcon(STRINGS[3]);
      } else {
        this.icon = IconLoader.getIcon(STRINGS[0]);
      }
    }
  }

  @Override
  public String toString() {
    return this.label;
  }

  static {
    // Fills the table by decoding chunks in turn. The first chunk is 25 characters long, and each
    // later length is read from the character just after the previous chunk. Once the first block
    // runs out, a second block is decoded with key 94 instead of 57.
    final String[] strings = new String[4];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 25;
    int key = 57;
    boolean lastBlock = false;
    int pos = -1;
    if (data.length() > 0) while (true) {
      pos++;
      strings[count++] = ActionEntry.decode(data.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = 25;
      key = 94;
      pos = -1;
      lastBlock = true;
    }
    STRINGS = strings;
  }

  // Decodes one chunk of the string table.
  private static String decode(final String chunk, final int key) {
    final char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      final int mask;
      switch (index % 7) {
      case 0:
        mask = 85;
        break;
      case 1:
        mask = 89;
        break;
      case 2:
        mask = 1;
        break;
      case 3:
        mask = 105;
        break;
      case 4:
        mask = 7;
        break;
      case 5:
        mask = 2;
        break;
      default:
        mask = 115;
        break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

}
