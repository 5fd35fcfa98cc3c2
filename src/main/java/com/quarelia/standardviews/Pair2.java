package com.quarelia.standardviews;

public class Pair2 {
  private static final String[] strings;

  // Decodes the string table from XOR-masked, length-prefixed chunks.
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0002';
    int offset = -1;
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 78;
            break;
          case 1:
            key = 19;
            break;
          case 2:
            key = 98;
            break;
          case 3:
            key = 88;
            break;
          case 4:
            key = 79;
            break;
          case 5:
            key = 97;
            break;
          default:
            key = 26;
        }
        chars[index] = (char) (chars[index] ^ (86 ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) >= packedLength)
        break;
      chunkLength = packed.charAt(offset);
    }
    strings = decoded;
  }

  Object first;
  Object second;

  public Pair2(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public String toString() {
    Object first = this.first;
    Object second = this.second;
    return strings[0] + first + strings[1] + second;
  }

  public Object getFirst() {
    return first;
  }

  public Object getSecond() {
    return second;
  }
}
