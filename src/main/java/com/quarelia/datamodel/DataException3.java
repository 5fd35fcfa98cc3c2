/*
 * Checked exception whose messages are built from MESSAGES, a three-slot string table filled once
 * by the static initializer. The constructor puts the second entry before the given text, and fail
 * wraps the text in the first and third entries before passing it through that same constructor.
 */
package com.quarelia.datamodel;

import java.util.Objects;

public class DataException3 extends Exception {

  private final String detail;
  private static final String[] MESSAGES;

  static {
    // Decodes the packed message table
    String[] messages = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int offset = -1;
    outer:
    if (packed.length() > 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int length = chars.length;
      int index = 0;
      int seed = 114;
      boolean checkFirst = length > 1;
      while (true) {
        if (!checkFirst) {
          int position = index;
          while (true) {
            int mask;
            switch (index % 7) {
              case 0:
                mask = 11;
                break;
              case 1:
                mask = 15;
                break;
              case 2:
                mask = 59;
                break;
              case 3:
                mask = 8;
                break;
              case 4:
                mask = 86;
                break;
              case 5:
                mask = 2;
                break;
              default:
                mask = 38;
                break;
            }
            // Each character is XORed with the seed combined with a key chosen by the character's
            // index modulo 7.
            chars[position] = (char) (chars[position] ^ (seed ^ mask));
            index++;
            if (seed != 0) {
              break;
            }
            position = seed;
          }
          checkFirst = true;
          continue;
        }
        if (length <= index) {
          messages[count++] = new String(chars).intern();
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          break outer;
        }
        checkFirst = false;
      }
    }
    MESSAGES = messages;
  }

  public DataException3(String message) {
    super(MESSAGES[1] + message);
    // The null check runs after super has built the message, so a null message still ends in
    // NullPointerException; getDetail returns the text without the prefix.
    this.detail = Objects.requireNonNull(message);
  }

  public String getDetail() {
    return detail;
  }

  /**
   * Always throws; it never returns a value.
   */
  public static DataException3 fail(String message) throws DataException3 {
    throw new DataException3(MESSAGES[0] + message + MESSAGES[2]);
  }
}
