/*
 * Option entry for a TableModel2 owner with ChartKind.NUMBER's title and subtitle; its hint is the
 * Messages lookup of a key that the static block decodes once.
 */
package com.quarelia.pub;

import com.quarelia.util.Messages;

class NumberConverter extends OptionBase {
  
  final TableModel2 owner;
  
  NumberConverter(TableModel2 owner) {
    this.owner = owner;
  }
  
  @Override
  public String getSubtitle() {
    return ChartKind.NUMBER.getSubtitle();
  }
  
  @Override
  public String getTitle() {
    return ChartKind.NUMBER.getTitle();
  }
  
  @Override
  public String getHint() {
    // The key is resolved through Messages on each call rather than cached, so the hint follows
    // whatever the lookup returns at that moment.
    return Messages.lookup(text);
  }
  
  private static final String text;

  // Decodes the encoded string.
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // Each char is XORed with 58 XORed with a mask chosen by its index modulo 7, so the mask
      // pattern repeats every seven chars; for example index 9 uses case 2's mask.
      switch (i % 7) {
        case 0:
          mask = 107;
          break;
        case 1:
          mask = 25;
          break;
        case 2:
          mask = 87;
          break;
        case 3:
          mask = 125;
          break;
        case 4:
          mask = 111;
          break;
        case 5:
          mask = 14;
          break;
        default:
          mask = 24;
          break;
      }
      chars[i] = (char) (chars[i] ^ (58 ^ mask));
    }
    // Stored once in the final static field, so every getHint call looks up the same key.
    text = new String(chars).intern();
  }
  
}
