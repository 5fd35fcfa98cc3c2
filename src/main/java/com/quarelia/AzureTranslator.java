/*
 * Singleton exception translator. translate builds an ErrorInfo only when ErrorInfo.matchesAny
 * matches the throwable against one entry of the class's string table, and returns null for any
 * other throwable. The static initializer fills that table before it creates INSTANCE.
 */
package com.quarelia;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ExceptionTranslator;

public class AzureTranslator extends ExceptionTranslator {

  public static final AzureTranslator INSTANCE;

  private AzureTranslator() {
  }

  @Override
  protected ErrorInfo translate(Throwable errorException) {

    if (ErrorInfo.matchesAny(errorException, new String[] {strings[2]})) {
      return new ErrorInfo(errorException, strings[1], strings[0], true);
    }
    return null;
  }
  private static final String[] strings;
  static {
    // Strings are stored as length-prefixed XOR-encoded chunks.
    String[] decoded = new String[3];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0016';
    int position = -1;
    // Chunks are read in sequence. The first chunk has the preset length of 22. After each chunk,
    // the char at the new position gives the next chunk's length: a first chunk at 0..21 puts its
    // length char at 22, and the next chunk starts at 23.
    if (encoded.length() > 0) while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 49;
            break;
          case 1:
            mask = 95;
            break;
          case 2:
            mask = 26;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 91;
            break;
          case 5:
            mask = 71;
            break;
          default:
            mask = 49;
            break;
        }
        // Each char is XORed with 102 ^ mask, where mask cycles with the char's position within
        // its own chunk modulo 7, so the cycle restarts at every chunk.
        chars[index] = (char) (chars[index] ^ (102 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      break;
    }
    strings = decoded;
    // Created only after strings is assigned, so no instance exists before the table is set.
    INSTANCE = new AzureTranslator();
  }
}
