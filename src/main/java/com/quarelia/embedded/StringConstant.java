/*
 * Provides a plugin whose description is the single entry of a text table built at class load by
 * unmasking stored text.
 */
package com.quarelia.embedded;

import com.quarelia.Plugin;

public class StringConstant extends Plugin {

  private static final String[] strings = new String[]{

    unmask(""),
  };

  @Override
  public String describe() {
    return strings[0];
  }

  /** Reverses the per-character XOR masking of stored text. */
  private static String unmask(final String text) {
    final char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      // Position i is XORed with 59 ^ mask(i % 7); at position 0 that factor is 59 ^ 50 = 9.
      chars[i] = (char) (chars[i] ^ (59 ^ mask(i % 7)));
    }
    return new String(chars).intern();
  }

  private static int mask(final int slot) {
    switch (slot) {
      case 0:
        return 50;
      case 1:
        return 33;
      case 2:
        return 57;
      case 3:
        return 55;
      case 4:
        return 116;
      case 5:
        return 1;
      default:
        return 60;
    }
  }
}
