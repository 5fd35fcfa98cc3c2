/*
 * Option entry for a FileCursor owner with ChartKind.ZOOM's title and subtitle; its hint is the
 * Messages lookup of one key that the static block decodes once.
 */
package com.quarelia.pub;

import com.quarelia.util.Messages;

class ZoomOption extends OptionBase {
  
  final FileCursor owner;
  
  ZoomOption(FileCursor model) {
    this.owner = model;
  }
  
  @Override
  public String getSubtitle() {
    return ChartKind.ZOOM.getSubtitle();
  }
  
  @Override
  public String getTitle() {
    return ChartKind.ZOOM.getTitle();
  }
  
  @Override
  public String getHint() {
    return Messages.lookup(text);
  }
  
  private static final String text;

  // Decodes the encoded string.
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The mask cycles with index modulo 7 and is XORed with 14 before being applied to the char;
      // for example index 11 uses case 4's mask.
      switch (i % 7) {
        case 0:
          mask = 10;
          break;
        case 1:
          mask = 71;
          break;
        case 2:
          mask = 17;
          break;
        case 3:
          mask = 116;
          break;
        case 4:
          mask = 74;
          break;
        case 5:
          mask = 64;
          break;
        default:
          mask = 42;
          break;
      }
      chars[i] = (char) (chars[i] ^ (14 ^ mask));
    }
    // Stored once in the final static field, so every getHint call passes the same key to
    // Messages.lookup.
    text = new String(chars).intern();
  }
  
}
