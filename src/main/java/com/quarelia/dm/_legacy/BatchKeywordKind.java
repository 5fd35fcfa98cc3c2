/*
 * Singleton kind of batch keyword search that reports a name and a localized description from a
 * two-entry string table and creates a new BatchKeywordSearch settings object or a
 * BatchResultFactory bound to a given Callback4. The static block fills the table before it builds
 * INSTANCE.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.util.Messages;

/**
 * A kind of batch search
 */
public class BatchKeywordKind extends AbstractBase<BatchKeywordKind,BatchKeywordSearch,BatchResultFactory> {
  
  /** The global singleton instance. */
  public static final BatchKeywordKind INSTANCE;
  
  private static final String[] names2;

  // Singleton
  private BatchKeywordKind() { }

  @Override public String getName() {
    // The name is table entry 1, while the description passes entry 0 to Messages.message as a
    // key.
    return names2[1];
  }

  @Override public String getDescription() {
    return Messages.message(names2[0]);
  }
  
  @Override public BatchKeywordSearch createSettings() {
    return new BatchKeywordSearch();
  }

  @Override public BatchResultFactory createContext(Callback4 callback4) {
    return new BatchResultFactory(callback4);
  }

  static {
    String[] decoded = new String[2];
    int count = 0;
    String s = "";
    int length = "".length();
    // Each chunk's length is a char: the first comes from this initial value, and each later one
    // is read from the encoded text just after the previous chunk.
    char chunkLength = '{';
    int pos = -1;
    if (s.length() > 0) while (true) {
      pos++;
      char[] chars = s.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: mask = 14; break;
          case 1: mask = 114; break;
          case 2: mask = 52; break;
          case 3: mask = 112; break;
          case 4: mask = 46; break;
          case 5: mask = 11; break;
          default: mask = 48; break;
        }
        // Each char is XORed with 22 ^ mask, and the mask cycles through seven values by position
        // within the chunk, so j = 8 uses the same mask as j = 1 (114).
        chars[j] = (char) (chars[j] ^ (22 ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      // The char at the advanced pos holds the next chunk length, and the pos++ at the top of the
      // loop then steps past it.
      if ((pos += chunkLength) < length) {
        chunkLength = s.charAt(pos);
        continue;
      }
      break;
    }
    names2 = decoded;
    INSTANCE = new BatchKeywordKind();
  }

}
