/*
 * Provides a sortable integer column showing a Status's retweet count. Its column key and title
 * come from a two-entry string table that is decoded once at class load, with entry 0 as the key
 * and entry 1 as the title.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;
import twitter4j.Status;

final class RetweetCountColumn extends AbstractStatusColumn {
  
  public RetweetCountColumn(final ResponsePath responsePath) {
    super(responsePath);
  }
  
  @Override
  public boolean isSortable() {
    return true;
  }
  
  @Override
  public Class getValueClass() {
    return TypeTokens.INTEGER;
  }
  
  @Override
  protected String getColumnTitle() {
    return strings[1];
  }

  @Override
  protected String getColumnKey() {
    return strings[0];
  }
  
  @Override
  protected Object extractValue(final Status status) {
    // The int result is autoboxed to Integer, which agrees with the INTEGER value class reported
    // for sorting.
    return status.getRetweetCount();
  }
  
  private static final String[] strings;
  static {
    // decode the packed, length-prefixed string table
    final String[] ss = new String[2];
    final String packed = "";
    final int[] mask = { 13, 85, 37, 99, 58, 120, 95 };
    int i = 0;
    // The first entry's length is this constant. Each later length is read from the char that
    // follows the previous entry, so the table is laid out as data, length, data.
    int length = '.';
    int pos = 0;
    if (packed.length() > 0) while (true) {
      final char[] cs = packed.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        // Since j restarts at 0 for each entry, the mask cycle and the 104 key restart with every
        // entry.
        cs[j] = (char) (cs[j] ^ (104 ^ mask[j % 7]));
        j++;
      } while (j < cs.length);
      ss[i++] = new String(cs).intern();
      pos += length;
      // Decoding stops once pos reaches the end. The packed text must therefore hold no more than
      // two entries, or ss overflows.
      if (pos >= packed.length()) break;
      length = packed.charAt(pos++);
    }
    strings = ss;
  }
}
