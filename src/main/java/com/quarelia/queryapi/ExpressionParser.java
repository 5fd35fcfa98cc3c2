package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.StringUtil;

class ExpressionParser {
  private static final Character assignSeparator;
  private static final Character pairSeparator;
  private static final String[] messages;

  static {
    String[] strings = new String[9];
    int count = unpack("", '\u0006', 21, strings, 0);
    unpack("", '\u0015', 79, strings, count);
    messages = strings;
    assignSeparator = '=';
    pairSeparator = ',';
  }

  /**
   * Parse the expression in terms of the available columns.
   *
   * @return the filter described by the expression, or null if the expression is blank
   * @throws RestApiException
   */
  static Filter2 parse(String expression, FieldList availableFields, int fieldIndex) throws RestApiException {
    if (expression == null) {
      return null;
    }
    if (StringUtil.isBlank(expression)) {
      return null;
    }
    expression = expression.trim();
    Filter2 result = hasPairSeparator(expression)
        ? parsePairAt(expression, availableFields, fieldIndex)
        : parsePair(expression, availableFields);
    return result;
  }

  private static boolean hasPairSeparator(String expression) {
    Bean[] pool = BeanPool.getPool();
    boolean result = false;
    for (int i = 0; i < expression.length(); i++) {
      if (expression.codePointAt(i) == pairSeparator) {
        result = true;
        break;
      }
      if (pool == null) {
        break;
      }
    }
    return result;
  }

  // Parse expression KEY = VALUE and return a field and value, which are used to search the data.
  private static Filter2 parsePair(String expression, FieldList availableFields) throws RestApiException {
    if (!expression.contains("")) {
      throw new RestApiException(expression + messages[2]);
    }
    String[] assignment = expression.split("" + assignSeparator, -1);
    if (assignment.length != 2) {
      throw new RestApiException(expression + messages[3]);
    }
    String name = assignment[0].trim();
    String value = assignment[1].trim();
    if (value != null && StringUtil.isBlank(value)) {
      value = null; // treat a blank value as no value
    }

    Column2 info = availableFields.find(name);
    if (info == null) {
      System.err.println(messages[8] + name + messages[1] + JsonBinder.plainCopy.toJson(availableFields.toDefinition()));
      throw new RestApiException(messages[0]+name+messages[5]);
    }

    // Currently only text is supported.
    FieldType2 fieldType = info.getType();
    if (fieldType != FieldType2.TEXT) {
      throw new RestApiException(messages[6]);
    }

    // Currently only equality is supported.
    FilterOperator op = FilterOperator.EQUALS_IGNORE_CASE;

    Filter2 result = new Filter2(name, op, value);
    return result;
  }

  private static Filter2 parsePairAt(String expression, FieldList availableFields, int fieldIndex) throws RestApiException {
    String[] atters = expression.split("" + pairSeparator, -1);
    if (atters.length <= fieldIndex) {
      throw new RestApiException(messages[4]+fieldIndex+messages[7]+expression);
    }
    expression = atters[fieldIndex].trim();
    // Ignore empty expressions.
    if (expression.isEmpty()) {
      return null;
    }
    Filter2 result = parsePair(expression, availableFields);
    return result;
  }

  /**
   * Decodes the segments of a packed string into {@code out}, starting at {@code index}.
   * Every segment but the first is preceded by a char holding its length.
   *
   * @return the index after the last decoded segment
   */
  private static int unpack(String packed, char firstLength, int key, String[] out, int index) {
    int length = packed.length();
    char segmentLength = firstLength;
    int pos = -1;
    if (packed.isEmpty()) return index;
    while (true) {
      pos++;
      out[index++] = decode(packed.substring(pos, pos + segmentLength), key);
      if ((pos += segmentLength) < length) {
        segmentLength = packed.charAt(pos);
      } else {
        return index;
      }
    }
  }

  private static String decode(String encoded, int key) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 42;
          break;
        case 1:
          mask = 123;
          break;
        case 2:
          mask = 95;
          break;
        case 3:
          mask = 56;
          break;
        case 4:
          mask = 109;
          break;
        case 5:
          mask = 72;
          break;
        default:
          mask = 35;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
