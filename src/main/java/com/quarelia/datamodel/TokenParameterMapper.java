package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TextUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Maps each record to a single-entry map built from a token. The token is read through an
 * {@link IndexedValue} made from the index of the field named by the options and the options'
 * default token.
 * <p>
 * The token is trimmed before use. If no token is resolved, an empty map is returned.
 */
public class TokenParameterMapper implements ValueMapper {

  private final IndexedValue tokenSelector;

  private static final String[] constants = decode("", 13, 2);

  public TokenParameterMapper(BearerBatchHttpAuthenticationOptions options, List<FieldMeta> metadata) {
    Integer col = null;
    for (int i = 0; i < metadata.size(); i++) {
      String name = metadata.get(i).getName();
      if (TextUtil.isEmpty(options.tokenField))
        continue;
      if (options.tokenField.equalsIgnoreCase(name)) {
        col = i;
        break;
      }
    }
    this.tokenSelector = new IndexedValue(col, options.defaultToken);
  }

  @Override
  public Map<String, String> transform(List<Object> record, String later) throws ProcessingException {
    String token = tokenSelector.getValue(record);
    if (token == null) {
      return Collections.emptyMap();
    } else {
      String key = constants[0];
      String trimmed = token.trim();
      return Map.of(key, constants[1] + trimmed);
    }
  }

  // splits the packed text into length-prefixed parts and unmasks each one
  private static String[] decode(String packed, int firstLength, int count) {
    String[] result = new String[count];
    int index = 0;
    int start = 0;
    int length = firstLength;
    if (packed.isEmpty()) return result;
    while (true) {
      char[] chars = packed.substring(start, start + length).toCharArray();
      int pos = 0;
      do {
        chars[pos] = unmask(chars[pos], pos);
        pos++;
      } while (pos < chars.length);
      result[index++] = new String(chars).intern();
      start += length;
      if (start >= packed.length())
        return result;
      length = packed.charAt(start);
      start++;
    }
  }

  private static char unmask(char value, int position) {
    int key;
    switch (position % 7) {
      case 0:
        key = 5;
        break;
      case 1:
        key = 123;
        break;
      case 2:
        key = 84;
        break;
      case 3:
        key = 13;
        break;
      case 4:
        key = 4;
        break;
      case 5:
        key = 93;
        break;
      default:
        key = 68;
        break;
    }
    return (char) (value ^ (6 ^ key));
  }
}
