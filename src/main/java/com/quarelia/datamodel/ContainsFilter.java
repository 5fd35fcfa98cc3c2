/*
 * Filters values by whether they contain a search string. The constructor prepares a formatted
 * needle and, when the search mode yields one, a regular expression; matches prefers the pattern
 * and falls back to a substring test on the needle. A static state counter, read through
 * stateFlag, decides whether construction also calls Bean.setStrings.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContainsFilter extends BaseFilter<ContainsFilterOptions> {
  private String needle;
  /** Pattern used instead of the needle when the search mode provides one. */
  public Pattern pattern;
  /**
   * Set once by the static initializer and used as the error text when a date-typed filter is
   * rejected.
   */
  private static final String message;

  // Decodes the message text.
  static {
    // At class load state still holds its default of zero, so stateFlag returns 11 and setState is
    // skipped.
    if (stateFlag() == 0) {
      setState(118);
    }
    final char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      final int key;
      switch (index % 7) {
        case 0:
          key = 107;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 104;
          break;
        case 3:
          key = 80;
          break;
        case 4:
          key = 113;
          break;
        case 5:
          key = 96;
          break;
        default:
          key = 45;
          break;
      }
      chars[index] = (char) (chars[index] ^ (2 ^ key));
      index++;
    } while (index < chars.length);
    message = new String(chars).intern();
  }

  public ContainsFilter(final ContainsFilterOptions options, final DataType2 dataType, final FormatSettings formatOptions) throws ContextException {
    super(options, dataType, formatOptions);
    final int flag = stateFlag();
    {
        this.pattern = null;
        // The needle is always formatted as a string, whatever the filter's data type, honouring
        // case sensitivity.
        this.needle = ValueFormatter.formatValue(options.value, DataType2.STRING, options.caseSensitive);
        this.pattern = ValueFormatter.buildPattern(options.searchMode, dataType, options.value,
            null, null,
            options.caseSensitive);
        // The date check runs only after the pattern is built, so a failure inside buildPattern
        // surfaces first.
        if (dataType == DataType2.DATE) {
          throw new ContextException(message);
        }
     }
    if (flag == 0) {
      Bean.setStrings(new String[2]);
    }
  }
  @Override
  public boolean matches(final Object value) {
    // A non-null pattern takes precedence; find accepts a match anywhere in the text, and a null
    // value never matches.
    if (this.pattern != null) {
      if (value == null) {
        return false;
      }
      final String str = value.toString();
      final Matcher matcher = this.pattern.matcher(str);
      return matcher.find();
    }
    final String v = ValueFormatter.formatValue(value, this.dataType, options.caseSensitive);
    // For example, needle "ab" matches a formatted value "cabd"; a null needle or a null formatted
    // value gives false.
    return (this.needle != null) && (v != null) && v.contains(this.needle);
  }
  public static void setState(final int n) {
    state = n;
  }
  public static int getState() {
    return state;
  }
  public static int stateFlag() {
    if (getState() == 0) {
      return 11;
    }
    else {
      return 0;
    }
  }
  private static int state;
}
