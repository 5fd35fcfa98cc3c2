package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StartsWithFilter2 extends BaseFilter<StartsWithFilter> {
  private static final String[] strings;

  // Decodes the string table: each part is preceded by its length.
  static {
    final String[] decoded = new String[2];
    int count = 0;
    final String encoded = "";
    final int encodedLength = "".length();
    char partLength = '\u0002';
    int offset = -1;
    if (encoded.length() == 0) strings = decoded; else while (true) {
      offset++;
      final char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        final int key;
        switch (index % 7) {
          case 0:
            key = 88;
            break;
          case 1:
            key = 73;
            break;
          case 2:
            key = 48;
            break;
          case 3:
            key = 121;
            break;
          case 4:
            key = 75;
            break;
          case 5:
            key = 110;
            break;
          default:
            key = 93;
            break;
        }
        chars[index] = (char) (chars[index] ^ (60 ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += partLength) < encodedLength) {
        partLength = encoded.charAt(offset);
        continue;
      }
      strings = decoded;
      break;
    }
  }

  /** Pattern used instead of the prefix when the search mode provides one. */
  public Pattern pattern;
  public String  prefix;
  public StartsWithFilter2(final StartsWithFilter options, final DataType2 dataType, final FormatSettings formatOptions) throws ContextException {
    super(options, dataType, formatOptions);
    final int flag = com.quarelia.ControlFlags.level();
    {
        this.pattern = null;
        this.prefix = ValueFormatter.formatValue(options.value, DataType2.STRING, options.caseSensitive);
        this.pattern = ValueFormatter.buildPattern(options.searchMode, dataType, options.value, strings[0], null, options.caseSensitive);
        if (dataType == DataType2.DATE) {
          throw new ContextException(strings[1]);
        }
    }
    if (flag != 0) {
      Bean.setStrings(new String[5]);
    }
  }

  /**
   * Returns true if the given value satisfies this filter's limit values.
   */
  @Override
  public boolean matches(final Object value) {

    if (pattern != null) {
      if (value == null) {
        return false;
      }
      final String str = value.toString();
      final Matcher matcher = pattern.matcher(str);
      return matcher.find();
    }

    final String v = ValueFormatter.formatValue(value, this.dataType, options.caseSensitive);
    return (this.prefix != null) && (v != null) && v.startsWith(this.prefix);
  }

}
