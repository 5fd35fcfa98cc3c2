package com.quarelia;

import com.quarelia.util.Messages;

/**
 * Additional information that identifies the position within a parent context from which the parent exception has been
 * thrown.
 */
public class IndexedException extends QueryValidationException {

  public IndexedException(final int index, final String message) {
    super(message);
    this.index = index;
  }

  @Override
  public String getMessage() {
    return Messages.format(messages[0], new Object[] {index + 1}) + messages[1] + super.getMessage();
  }

  /**
   * The zero-based position of the parent context from which the parent exception was thrown.
   */
  private final int index;

  private static final String[] messages;

  static {
    // The messages are stored XOR-encoded in one packed literal; each further segment is preceded by its length
    final String[] decoded = new String[2];
    int i = 0;
    final String packed = "";
    final int packedLength = packed.length();
    int segmentLength = 9;
    int start = -1;
    if (packed.length() != 0) while (true) {
      start++;
      final char[] chars = packed.substring(start, start + segmentLength).toCharArray();
      int j = 0;
      do {
        final int key;
        switch (j % 7) {
          case 0:
            key = 74;
            break;
          case 1:
            key = 108;
            break;
          case 2:
            key = 102;
            break;
          case 3:
            key = 32;
            break;
          case 4:
            key = 127;
            break;
          case 5:
            key = 66;
            break;
          default:
            key = 23;
            break;
        }
        chars[j] = (char) (chars[j] ^ (44 ^ key));
        j++;
      } while (j < chars.length);
      decoded[i++] = new String(chars).intern();
      start += segmentLength;
      if (start >= packedLength) {
        break;
      }
      segmentLength = packed.charAt(start);
    }
    messages = decoded;
  }
}
