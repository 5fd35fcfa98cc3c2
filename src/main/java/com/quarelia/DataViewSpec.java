/*
 * Provides a singleton view spec that registers LinkedNetworkSelection, with both superclass
 * constructor arguments taken from strings unpacked in the static initializer.
 */
package com.quarelia;

public class DataViewSpec extends ViewSpec {

  public static final String typeName = "";

  public static final DataViewSpec INSTANCE;

  private static final String[] strings;

  static {
    // Chunks: the first is 8 chars long, each later one is preceded by its length.
    final String packed = "";
    // Holds exactly two chunks, and the constructor reads both entries, so the packed data must
    // contain no more than two chunks.
    final String[] decoded = new String[2];
    int count = 0;
    int start = 0;
    int chunkLength = 8;
    // Each pass decodes one chunk, then reads the next chunk's length from the single char after
    // it. For example, 8 chars, then a char of value 3, then 3 chars yields chunks of 8 and 3.
    if (packed.length() != 0) while (true) {
      decoded[count++] = decode(packed.substring(start, start + chunkLength).toCharArray());
      start += chunkLength;
      if (start >= packed.length()) {
        break;
      }
      chunkLength = packed.charAt(start);
      start++;
    }
    strings = decoded;
    // INSTANCE is built last because its constructor reads strings.
    INSTANCE = new DataViewSpec();
  }

  /** Decodes an XOR-masked string literal. */
  private static String decode(final char[] chars) {
    int i = 0;
    do {
      final int mask;
      switch (i % 7) {
        case 0:
          mask = 48;
          break;
        case 1:
          mask = 90;
          break;
        case 2:
          mask = 23;
          break;
        case 3:
          mask = 46;
          break;
        case 4:
          mask = 28;
          break;
        case 5:
          mask = 126;
          break;
        default:
          mask = 29;
          break;
      }
      chars[i] = (char) (chars[i] ^ (106 ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private DataViewSpec() {
    super(strings[1], strings[0]);
  }

  @Override
  protected void registerView() {
    register(LinkedNetworkSelection.class);    
  }

}
