/*
 * Provides a searchable string column holding a User's larger profile image URL, titled by a
 * string decoded once at class load.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;
import twitter4j.User;

final class UserProfileImageColumn extends AbstractUserColumn {
  private static final String displayName;
  static {
    final char[] cs = "".toCharArray();
    final int[] mask = { 106, 29, 26, 60, 51, 97, 51 };
    int j = 0;
    if (cs.length > 0) do {
      // Each character is XORed with 84 combined with the mask entry at its index modulo 7, and
      // the loop is skipped when there are no characters.
      cs[j] = (char) (cs[j] ^ (84 ^ mask[j % 7]));
      j++;
    } while (j < cs.length);
    displayName = new String(cs).intern();
  }
  
  public UserProfileImageColumn(ResponsePath responsePath) {
    super(responsePath);
  }
  
  @Override
  public Class getValueClass() {
    return TypeTokens.STRING;
  }
  
  @Override
  public String getColumnTitle() {
    return displayName;
  }
  
  @Override
  protected Object extractValue(final User user) {
    // The URL string is passed through unchanged as the cell value.
    return user.getBiggerProfileImageURL();
  }
  
  @Override
  protected boolean isSearchable() {
    // This column reports itself as searchable but does not override isSortable.
    return true;
  }
}
