/*
 * Transformer that keeps each match of a case-insensitive, multiline, dotall pattern as it is and
 * sends only the text between and after matches through the parent chain.
 */
package com.quarelia;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternTransformer extends ChainedTransformer {

  private String pattern;

  public PatternTransformer(String pattern, ChainedTransformer parent) {
    super(parent);
    this.pattern = pattern;
  }

  @Override
  public String transform(String token) {
    String transformed = ColorUtils.current();
    StringBuilder out = new StringBuilder(1024);

    // The pattern is compiled anew on every call.
    Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(token);
    int a = 0;

    while (matcher.find()) {
      if (a < matcher.start()) {
        out.append(super.transform(token.substring(a, matcher.start())));
      }
      out.append(matcher.group());
      a = matcher.end();

      // When ColorUtils.current() gave null, the loop stops after the first match, so everything
      // after it reaches the parent as one piece.
      if (transformed == null) {
        break;
      }
    }

    if (a < token.length()) {
      out.append(super.transform(token.substring(a, token.length())));
    }

    return out.toString();
  }
}
