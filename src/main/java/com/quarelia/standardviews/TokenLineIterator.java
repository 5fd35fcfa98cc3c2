/*
 * Iterates over a StringTokenizer, joining tokens with spaces into lines that end at the token
 * positions listed in owner.breaks. lineIndex counts finished lines and tokenIndex counts tokens
 * consumed, both carried across calls.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.util.Iterator;
import java.util.StringTokenizer;

class TokenLineIterator implements Iterator {

  TokenLineIterator (AxisResult owner, StringTokenizer tokenizer) {
    this.owner      = owner;
    this.tokenizer  = tokenizer;
    this.lineIndex  = 0;
    this.tokenIndex = 0;
  }

  final AxisResult owner;
  final StringTokenizer tokenizer;
  int lineIndex;
  int tokenIndex;

  @Override
  public boolean hasNext() {
    return tokenizer.hasMoreTokens();
  }

  @Override
  public Object next() {
    // With null shared beans and breaks {1} on "a b c", the first call returns "a b" and the
    // second returns "c " with a trailing space; with non-null shared beans each call takes at
    // most one token.
    Bean[] defaultValues = Connector.getSharedBeans();
    String result = "";
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      result += token;
      if ((lineIndex < owner.breaks.length) && (owner.breaks[lineIndex] == tokenIndex)) {
        lineIndex++;
        tokenIndex++;
        return result;
      }
      result += " ";
      tokenIndex++;
      if (defaultValues != null) break;
    }
    return result;
  }

  @Override
  public void remove() {
  }
}
