/*
 * Provides a URL stream handler that refuses every connection: openConnection always throws an
 * IOException with a message built once in the static initializer. A static blocked flag is set
 * during class initialization and read through isBlocked and isAllowed; openConnection does not
 * consult it.
 */
package com.quarelia.util;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class DisabledUrlStreamHandler extends URLStreamHandler {

  private static boolean blocked;

  @Override
  protected URLConnection openConnection(final URL u) throws IOException {
    throw new IOException(message);
  }

  public static void setBlocked(final boolean blocked) {
    DisabledUrlStreamHandler.blocked = blocked;
  }

  public static boolean isBlocked() {
    return DisabledUrlStreamHandler.blocked;
  }

  public static boolean isAllowed() {
    return !isBlocked();
  }

  private static final String message;

  static {
    if (isAllowed()) {
      setBlocked(true);
    }

    // decodes the message text
    final char[] chars = "".toCharArray();
    int index = 0;
    // The guard is needed because a do-while body runs at least once and would index past an empty
    // array.
    if (chars.length > 0) do {
      final int mask;
      switch (index % 7) {
        case 0:
          mask = 32;
          break;
        case 1:
          mask = 115;
          break;
        case 2:
          mask = 44;
          break;
        case 3:
          mask = 54;
          break;
        case 4:
          mask = 78;
          break;
        case 5:
          mask = 84;
          break;
        default:
          mask = 127;
          break;
      }
      chars[index] ^= (char) (18 ^ mask);
      index++;
    } while (index < chars.length);
    message = new String(chars).intern();
  }

}
