/*
 * An exception for standard view failures. One constructor wraps a cause with a message built from
 * two stored text pieces placed around the view name; the other takes a plain message. The static
 * initializer fills the pieces once, through unpack and decode.
 */
package com.quarelia.standardviews;

class StandardViewException extends Exception {
  
  private static final String[] strings;

  static {
    String[] decoded = new String[2];
    unpack("", '#', 60, decoded, 0);
    strings = decoded;
  }

  // Splits a packed string into length-prefixed chunks and decodes each one.
  private static int unpack(String packed, char firstLength, int key, String[] out, int count) {
    if (packed.isEmpty()) return count;
    int length = packed.length();
    // Only the first chunk's length is passed in; each later chunk is preceded by one char that
    // gives its length. With firstLength 3, the first chunk is chars 0 to 2, char 3 holds the next
    // length, and the next chunk starts at 4.
    char chunkLength = firstLength;
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk, and
    // later skips each length char.
    int pos = -1;
    while (true) {
      pos++;
      out[count++] = decode(packed.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      if (pos >= length) {
        return count;
      }
      chunkLength = packed.charAt(pos);
    }
  }

  /**
   * Each char is XORed with key ^ mask, where the mask cycles through seven fixed values by index
   * modulo 7; the result is interned.
   */
  private static String decode(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 72;
          break;
        case 1:
          mask = 95;
          break;
        case 2:
          mask = 8;
          break;
        case 3:
          mask = 62;
          break;
        case 4:
          mask = 26;
          break;
        case 5:
          mask = 89;
          break;
        default:
          mask = 124;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  public StandardViewException(String view, Exception ex) {
    // The static block runs before any constructor, so both stored pieces are set by the time they
    // are read here.
    super(strings[0]+view+strings[1], ex);
  }

  /** A failure described by its message alone. */
  public StandardViewException(String message) {
    super(message);
  }

}
