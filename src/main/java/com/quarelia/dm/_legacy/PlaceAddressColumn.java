/*
 * Provides a sortable table column whose cell value is the street address of a twitter4j Place,
 * titled by a string built once when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;
import twitter4j.Place;

final class PlaceAddressColumn extends AbstractNamedColumn {
  private static final String columnTitle;
  static {
    final char[] cs = "".toCharArray();
    final int[] mask = { 75, 11, 73, 14, 43, 100, 69 };
    int j = 0;
    if (cs.length > 0) do {
      // Each character is XORed with 35 combined with the mask entry at its index modulo 7, so the
      // seven-entry mask repeats across longer text; the guard above skips the loop when there are
      // no characters.
      cs[j] = (char) (cs[j] ^ (35 ^ mask[j % 7]));
      j++;
    } while (j < cs.length);
    // The interned result is what getColumnTitle returns for every instance.
    columnTitle = new String(cs).intern();
  }
  
  public PlaceAddressColumn(final ResponsePath responsePath) {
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
    return columnTitle;
  }
  
  @Override
  protected Object extractValue(Place place) {
    // The Place's street address is passed through as the cell value without conversion, matching
    // the String value class.
    return place.getStreetAddress();
  }
}
