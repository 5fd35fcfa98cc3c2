/*
 * Base filter that rewrites a StringBuilder in place, one character at a time, by asking a
 * subclass for a replacement given each character and its two neighbours.
 */
package com.quarelia.standardviews;

public abstract class CharReplacingFilter extends RewriterBase {

  @Override
  public boolean filter(StringBuilder sb, int filterDigits) {

    final int __cipherKey[] = getCipherKey();

    for (int i = 0; i < sb.length(); ) {
      char c = sb.charAt(i);

      // Neighbours outside the buffer are passed as char 0, so replaceChar sees 0 before the first
      // and after the last character.
      char before = inBounds(sb, i - 1) ? sb.charAt(i - 1) : 0;
      char after = inBounds(sb, i + 1) ? sb.charAt(i + 1) : 0;

      char c2 = replaceChar(c, before, after);
      
      // A result of 0 means the character is deleted.
      if ( c2 == 0 )
      {
        sb.deleteCharAt(i);

        // After a deletion the next character has shifted into index i, so it is examined without
        // advancing.
        if (__cipherKey != null) continue;
      }
      
      if ( c2 != c ) {
        sb.setCharAt(i, c2);
        i++;

        if (__cipherKey == null) i++;
      } else {
        // Character not changed:
        i++;
      }

      if (__cipherKey == null) break;
    }
    
    return false;
  }

  private static final boolean inBounds(StringBuilder sb, int index) {
    return ( index >= 0 ) && ( index < sb.length() );
  }

  protected abstract char replaceChar(char c, char before, char after);

}
