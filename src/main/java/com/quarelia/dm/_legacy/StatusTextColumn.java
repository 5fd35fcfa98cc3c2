/*
 * Provides a sortable string column holding a Status's text. Its key and title come from a
 * two-entry table decoded once at class load, with index 0 as the key and index 1 as the title.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;
import twitter4j.Status;

final class StatusTextColumn extends AbstractStatusColumn {
  
  public StatusTextColumn(ResponsePath responsePath) {
    super(responsePath);
  }
  
  @Override
  public boolean isSortable() {
    return true;
  }
  
  @Override
  public Class getValueClass() {
    return TypeTokens.STRING;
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
    // The status text is passed through unchanged as the cell value.
    return status.getText();
  }

  private static final String[] strings;
  static {
    // decode the packed, length-prefixed string table
    final String[] ss = new String[2];
    final String packed = "";
    final int[] mask = { 49, 63, 90, 19, 47, 56, 55 };
    int i = 0;
    // The first entry's length is this constant. Each later length is the char right after the
    // previous entry.
    int length = '\u001d';
    int pos = 0;
    if (packed.length() > 0) while (true) {
      final char[] cs = packed.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        // j restarts per entry, so the XOR of 91 with the repeating seven-entry mask starts over
        // for each entry.
        cs[j] = (char) (cs[j] ^ (91 ^ mask[j % 7]));
        j++;
      } while (j < cs.length);
      ss[i++] = new String(cs).intern();
      pos += length;
      // Decoding ends when pos reaches the end of the packed text.
      if (pos >= packed.length()) break;
      length = packed.charAt(pos++);
    }
    strings = ss;
  }
}
