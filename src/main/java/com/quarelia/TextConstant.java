/*
 * Holds one text built when the class loads, and every instance's toString returns that shared
 * interned value.
 */
package com.quarelia;

class TextConstant {
  @Override
  public String toString() {
    return value;
  }

  private static final String value;

  // Decodes the constant text.
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    int limit = chars.length;
    int key = 68;
    boolean decoding = chars.length <= 1;
    // A zero-length array is interned unchanged. Otherwise each pass XORs one character with key
    // 68 combined with a mask picked from index modulo 7, until index reaches the length, and the
    // result is interned.
    if (chars.length == 0) value = new String(chars).intern(); else while (true) {
      if (decoding) {
        int xorKey = key;
        int position = index;
        while (true) {
          char ch = chars[position];
          int mask;
          switch (index % 7) {
            case 0:
              mask = 75;
              break;
            case 1:
              mask = 12;
              break;
            case 2:
              mask = 76;
              break;
            case 3:
              mask = 46;
              break;
            case 4:
              mask = 51;
              break;
            case 5:
              mask = 124;
              break;
            default:
              mask = 3;
              break;
          }
          chars[position] = (char) (ch ^ (xorKey ^ mask));
          index++;
          if (key != 0) {
            break;
          }
          xorKey = key;
          position = key;
        }
        decoding = false;
        continue;
      }
      if (limit <= index) {
        value = new String(chars).intern();
        break;
      }
      decoding = true;
    }
  }

}
