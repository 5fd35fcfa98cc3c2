/*
 * Translates a throwable into user-facing error information when it matches one entry of a string
 * table that the static initializer builds from length-prefixed segments. Other table entries
 * supply the message keys for the resulting ErrorInfo.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorTranslator;
import com.quarelia.util.Messages;

public class LegacyErrorTranslator extends ErrorTranslator {
  /**
   * Holds three entries: index 1 is the pattern matched against throwables, and indexes 2 and 0
   * are message keys.
   */
  private static final String[] stringTable;

  static
  {
    // decodes the packed string table; each segment is preceded by its length
    String[] s = new String[3];
    int i = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u00b4';
    int pos = -1;
    if (packed.length() > 0) while (true)
    {
      pos++;
      char[] c1 = packed.substring(pos, pos + segmentLength).toCharArray();
      int k = 0;
      do
      {
        int key;
        switch (k % 7)
        {
        case 0:
          key = 104;
          break;
        case 1:
          key = 109;
          break;
        case 2:
          key = 104;
          break;
        case 3:
          key = 99;
          break;
        case 4:
          key = 2;
          break;
        case 5:
          key = 29;
          break;
        default:
          key = 47;
          break;
        }
        // Each character is XORed with a value that cycles every seven positions, so the same key
        // sequence restarts at each segment's start.
        c1[k] = (char) (c1[k] ^ (14 ^ key));
        k++;
      }
      while (k < c1.length);
      s[i++] = new String(c1).intern();
      // Skips past the segment just decoded; if input remains, the character there gives the next
      // segment's length.
      if ((pos += segmentLength) >= packedLength)
        break;
      segmentLength = packed.charAt(pos);
    }

    stringTable = s;
  }

  @Override
  protected ErrorInfo translate(Throwable t)
  {
    // Returns null when the throwable does not match, signalling that no translation applies.
    if(ErrorInfo.matchesAny(t, new String[] {
        stringTable[1]
    }))
      return new ErrorInfo(t, Messages.get(stringTable[2]), Messages.get(stringTable[0]), false);
    else
      return null;
  }

}
