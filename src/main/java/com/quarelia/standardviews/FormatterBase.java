/*
 * Factory and base class for rewriters that reformat text through a java.text.Format, keeping one
 * shared rewriter per Format instance.
 */
package com.quarelia.standardviews;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;

import java.text.Format;
import java.util.HashMap;
import java.util.Map;

public abstract class FormatterBase extends RewriterBase implements TypeTokens {
  
  /**
   * Keyed by Format only, so a later request with the same Format but a different type or options
   * gets the rewriter created first.
   */
  private static Map cache = new HashMap();
  protected Format format;

  private static final String errorPrefix = "".intern();

  public static RewriterBase getFormatter(Class type, Format format, FormatSettings options) {
    RewriterBase rewriter = (RewriterBase) cache.get(format);
    if ( rewriter == null ) {
      cache.put(format, rewriter = createFormatter(type, format, options));
    }
    return rewriter;
  }

  private static FormatterBase createFormatter(Class type, Format format, FormatSettings options) {
    // Both number types get ScaledNumberFormatter and the options type gets OptionsFormatter; any
    // other type throws IllegalArgumentException naming the class.
    if ( (type == NUMBER_TYPE) || (type == NUMBER_TYPE_2) )
    {
      return new ScaledNumberFormatter(format);
    } else if (type == OPTIONS_TYPE ) {
      return new OptionsFormatter(format, options);
    } else {
      throw new IllegalArgumentException(errorPrefix + type.getName());
    }
  }

  protected FormatterBase(Format format) {
    this.format = format;
  }

}
