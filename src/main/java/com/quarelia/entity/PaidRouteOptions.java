/*
 * A RouteOptions implementation for the paid-only access level. Its name and description come from
 * the two-entry STRINGS table built in the static initializer.
 */
package com.quarelia.entity;

class PaidRouteOptions implements RouteOptions {

  @Override
  public AccessLevel getSettings() {
    return AccessLevel.PAID_ONLY;
  }

  @Override
  public String getName3() {
    // The name is entry 1 of STRINGS and the description is entry 0.
    return STRINGS[1];
  }

  @Override
  public String getDescription() {
    return STRINGS[0];
  }
  private static final String[] STRINGS;
  // decodes the packed string table, chunk by chunk
  static {
    // A single packed string fills both slots. The first chunk length is fixed, and each later
    // length is the character just after the previous chunk. Every character is XORed with 118 and
    // with one of seven values chosen by its index mod 7, and the loop stops when the string is
    // used up.
    String[] strings = new String[2];
    int stringIndex = 0;
    String string = "";
    int length = string.length();
    char stopChar = '>';
    int offset = -1;
    if (length > 0) do {
      offset++;
      char[] crypted = string.substring(offset, offset + stopChar).toCharArray();
      int i = -1;
      do {
        int n = crypted[++i];
        n ^= 118;
        switch (i % 7) {
          case 0:
            n ^= 11;
            break;
          case 1:
            n ^= 66;
            break;
          case 2:
            n ^= 66;
            break;
          case 3:
            n ^= 16;
            break;
          case 4:
            n ^= 100;
            break;
          case 5:
            n ^= 19;
            break;
          default:
            n ^= 3;
        }
        crypted[i] = (char) n;
      } while (i < crypted.length - 1);

      strings[stringIndex++] = new String(crypted).intern();
      if ((offset += stopChar) < length) {
        stopChar = string.charAt(offset);
        continue;
      }
      break;
    } while (true);
    STRINGS = strings;
  }
}
