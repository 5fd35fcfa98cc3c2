/*
 * Singleton provider whose key and description come from a string table that is rebuilt when the
 * class loads. The description goes through Messages.get, and getSpec builds a new LocaleCatalog
 * on every call.
 */
package com.quarelia.util;

public class Catalog2 extends NamedProvider<Catalog2, LocaleCatalog> {

  private Catalog2() {
  }

  @Override
  public String getKey() {
    return CATALOG_KEY;
  }

  @Override
  public String getDescription() {
    return Messages.get(CATALOG_DESCRIPTION);
  }

  @Override
  public LocaleCatalog getSpec() {
    return new LocaleCatalog();
  }

  public static final Catalog2 INSTANCE = new Catalog2();

  private static final String[] strings;

  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 272;
    int pos = -1;
    // Chunks are length-prefixed
    while (!packed.isEmpty()) {
      // pos starts at -1, so the first pass reads chars 0 to 271. After each chunk, the char just
      // past it gives the next length, and pos++ steps over that char before the next read.
      pos++;
      decoded[count++] = decode(packed.substring(pos, pos + chunkLength));
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
      } else {
        break;
      }
    }
    strings = decoded;
  }

  private static final String CATALOG_DESCRIPTION = strings[0];
  private static final String CATALOG_KEY = strings[1];

  private static String decode(String chunk) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 44;
          break;
        case 1:
          mask = 31;
          break;
        case 2:
          mask = 119;
          break;
        case 3:
          mask = 15;
          break;
        case 4:
          mask = 84;
          break;
        case 5:
          mask = 117;
          break;
        default:
          mask = 30;
          break;
      }
      // Each char is XORed with 109 combined with one of seven masks chosen by index modulo 7. The
      // do-while touches chars[0] first, so a chunk must be non-empty.
      chars[index] = (char) (chars[index] ^ (109 ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
}
