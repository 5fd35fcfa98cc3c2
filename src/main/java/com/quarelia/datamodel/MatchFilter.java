/*
 * Filters values by equality with a configured value, or by a regular expression when the search
 * mode yields one. The constructor parses the target and builds the pattern using entries from a
 * static string table. matches tries the pattern first, then a literal text search for strings
 * when accent sensitivity is off, and otherwise plain equality of parsed values.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.TextSearch;
import com.quarelia.util.ValueUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchFilter extends BaseFilter<EqualsFilterOptions> {
  private Object value;
  private Pattern pattern;
  /**
   * Shared by every instance; the static initializer sets it, and a null value at construction
   * time triggers Bean.setStrings.
   */
  private static String collation;
  private static final String[] strings;

  // Decodes the string table: each part is preceded by its length.
  static {
    final String[] decoded = new String[3];
    int count = 0;
    final String encoded = "";
    final int encodedLength = "".length();
    char partLength = '<';
    setCollation("");
    int offset = -1;
    // Each part is read starting just after its length character; the first length comes from the
    // initial partLength value rather than from the encoded text.
    if (encoded.length() == 0) strings = decoded; else while (true) {
      offset++;
      final char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        final int key;
        switch (index % 7) {
          case 0:
            key = 72;
            break;
          case 1:
            key = 30;
            break;
          case 2:
            key = 84;
            break;
          case 3:
            key = 101;
            break;
          case 4:
            key = 36;
            break;
          case 5:
            key = 62;
            break;
          default:
            key = 74;
            break;
        }
        chars[index] = (char) (chars[index] ^ (86 ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // After a part is consumed, the next character, if any, gives the length of the following
      // part; reaching the end stores the finished table.
      if ((offset += partLength) < encodedLength) {
        partLength = encoded.charAt(offset);
        continue;
      }
      strings = decoded;
      break;
    }
  }

  public MatchFilter(final EqualsFilterOptions options, final DataType2 dataType, final FormatSettings formatOptions)
      throws ContextException {
    super(options, dataType, formatOptions);
    final String savedCollation = getCollation();
    try {
      this.pattern = null;
      // Turning accent sensitivity off is only allowed for string data; other types are rejected
      // before any parsing.
      if (!options.accentSensitive && (dataType != DataType2.STRING)) {
        throw new ContextException(Messages.get(strings[0]));
      }
      if (options.caseSensitive && !options.accentSensitive) {
      }
      // The target is parsed with the same options later applied to each candidate, so both sides
      // are compared in one form.
      this.value = ValueFormatter.parseValue(options.value, dataType, options.caseSensitive,
                                             formatOptions);
      this.pattern = ValueFormatter.buildPattern(options.searchMode, dataType, options.value,
                                                 strings[2], strings[1], options.caseSensitive);
      if (savedCollation == null) {
        Bean.setStrings(new String[1]);
      }
    } catch (final ContextException ex) {
      throw ex;
    }
  }
  @Override
  public boolean matches(final Object value) {
    // The pattern wins over every other check, and a null value never matches it.
    if (this.pattern != null) {
      if (value == null) {
        return false;
      }
      final String str = value.toString();
      final Matcher matcher = this.pattern.matcher(str);
      return matcher.find();
    }
    Object valueToMatch;
    try {
      valueToMatch = ValueFormatter.parseValue(value, this.dataType, options.caseSensitive,
                                               this.formatOptions);
    } catch (final ContextException ex) {
      throw new RuntimeException(ex);
    }
    // This branch needs string data, accent sensitivity off and both sides non-null; otherwise
    // control falls through to equalObjects.
    if ((this.dataType == DataType2.STRING) && !options.accentSensitive && (valueToMatch != null) &&
        (this.value != null)) {
      String pattern;

          pattern = (String) this.value;

      final String text = (String) valueToMatch;
      return TextSearch.createLiteral(pattern, false)
          .matches(text);
    }
    // Equality is delegated to ValueUtils, which receives the parsed candidate and the parsed
    // target.
    return ValueUtils.equalObjects(valueToMatch, this.value);
  }
  public static void setCollation(final String collation) {
    MatchFilter.collation = collation;
  }
  public static String getCollation() {
    return MatchFilter.collation;
  }
}
