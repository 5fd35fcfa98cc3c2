/*
 * Reads stripped, non-empty tokens split on any of the delimiter chars; call hasNext to advance,
 * then nextValue to read the token. A source made only of blanks and the delimiter in sequence is
 * plain, and then yields one last value, the stripped source.
 */
package com.quarelia.util;

import java.util.StringTokenizer;

public class TokenReader {

  private StringTokenizer tokenizer;
  private String token;
  private boolean plain = false;
  private String source = null;
  private String delimiter;

  public TokenReader(String source, String delimiter) {
    tokenizer = new StringTokenizer(source, delimiter);
    this.source = source;
    this.delimiter = delimiter;

    // The source is plain when it holds only delimiters and blank characters
    int p = 0;
    boolean vary = false;
    for (int i = 0; i < this.source.length(); i++) {
      char c = this.source.charAt(i);
      // The delimiter is matched as a sequence: with delimiter ",;" the source ",;" is plain, but
      // ";" alone is not. An empty delimiter throws here on any non-empty source.
      if (c == this.delimiter.charAt(p)) {
        p++;
        if (p >= this.delimiter.length())
          p = 0;
      } else if (StringTools.isBlank(c)) {
        p = 0;
      } else {
        vary = true;
        break;
      }
    }
    plain = !vary;
  }

  public String nextValue() {
    if (plain) {
      plain = false;
      return StringTools.strip(source);
    } else {
      return token;
    }
  }

  public boolean hasNext() {
    while (tokenizer.hasMoreTokens()) {
      token = tokenizer.nextToken();
      if (token == null) {
        return false;
      } else {
        token = StringTools.strip(token);
        if (token.length() != 0) {
          return true;
        }
      }
    }
    return plain;
  }

}
