/*
 * Supplies a plugin whose start runs the embedded view's start before the base plugin start, and
 * whose description is the first entry of a text table unmasked at class load. A static Bean array
 * is shared through its setter and getter.
 */
package com.quarelia.embedded;

import com.quarelia.Plugin;
import com.quarelia.ModelException;
import com.quarelia.bean.Bean;

public class HandlerBootstrap extends Plugin {

  private static final String[] strings = new String[]{

    unmask(""),
  };

  private static Bean[] handlers = null;

  static {
    if (getHandlers() != null) {
      setHandlers(new Bean[5]);
    }
  }

  @Override
  public String describe() {
    return strings[0];
  }

  @Override
  public void start() throws ModelException, Exception {
    EmbeddedView.INSTANCE.start();
    super.start();
  }

  public static void setHandlers(Bean[] handlers) {
    HandlerBootstrap.handlers = handlers;
  }

  public static Bean[] getHandlers() {
    return handlers;
  }

  /** Reverses the per-character XOR masking of stored text. */
  private static String unmask(final String text) {
    final char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      // Position i is XORed with 43 ^ mask(i % 7), e.g. 43 ^ 116 = 95 at position 0; XOR is its
      // own inverse, so masking and unmasking are the same step.
      chars[i] = (char) (chars[i] ^ (43 ^ mask(i % 7)));
    }
    return new String(chars).intern();
  }

  private static int mask(final int slot) {
    switch (slot) {
      case 0:
        return 116;
      case 1:
        return 25;
      case 2:
        return 37;
      case 3:
        return 99;
      case 4:
        return 127;
      case 5:
        return 15;
      default:
        return 127;
    }
  }
}
