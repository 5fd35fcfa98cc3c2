/*
 * Turns one cell of a DataTable2 into a string for the column named by prefix, by the column's
 * type token. Numbers print through String.valueOf, and dates use one of three formats chosen by
 * the field's SOAP type. Other types are read as strings. Missing-number sentinels and null dates
 * give null. The date patterns and SOAP type names come from STRINGS.
 */
package com.quarelia.dm._legacy;

import com.sforce.soap.partner.Field;
import com.quarelia.DataTable2;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.StringCompare;
import com.quarelia.util.TableReadException;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TypeTokens;

import java.text.DateFormat;
import java.util.Date;

public class FieldValueFormatter {
  public final String prefix;
  public final Field field;

  /**
   * Date formatters, chosen by the SOAP type of the field.
   */
  private final DateFormat firstFormat;
  private final DateFormat secondFormat;
  private final DateFormat defaultFormat;

  /**
   * Five entries, read by index: 0, 2 and 4 as date patterns in the constructor, 1 and 3 as SOAP
   * type names in formatValue.
   */
  private static final String[] STRINGS;

  static {
    // Each segment of the character sequence is rebuilt by XOR with a key and a mask that repeats
    // every seven positions. The result is interned and appended in order, and the character after
    // a segment gives the next segment's length.
    String[] decoded = new String[5];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char segmentLength = '\u001c';
    int position = -1;
    if (encoded.length() == 0) STRINGS = decoded;
    else outer: while (true) {
      int key = 39;
      position++;
      String segment = encoded.substring(position, position + segmentLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = segment.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int segmentKey = key;
        int checkLimit;
        if (charCount <= 1) {
          checkLimit = 0;
        } else {
          checkLimit = 1;
        }
        while (true) {
          if (checkLimit != 0) {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentKey = segmentKey;
            limit = currentLimit;
            if (currentLimit <= index) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              // The default pass moves on to the next segment or, at the end of the first
              // sequence, switches to the second with a new key. Pass 0 publishes the array and
              // leaves the loop once the second sequence is used up.
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  if ((position += segmentLength) < encodedLength) {
                    segmentLength = encoded.charAt(position);
                    break;
                  }
                  STRINGS = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += segmentLength) < encodedLength) {
                    segmentLength = encoded.charAt(position);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  segmentLength = '\b';
                  position = -1;
                  break;
              }
              key = 121;
              position++;
              segment = encoded.substring(position, position + segmentLength);
              pass = 0;
              break;
            }
            checkLimit = 0;
            continue;
          }
          int xorKey = segmentKey;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int baseKey = xorKey;
            char original = target[targetIndex];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 72;
                break;
              case 1:
                mask = 10;
                break;
              case 2:
                mask = 34;
                break;
              case 3:
                mask = 57;
                break;
              case 4:
                mask = 30;
                break;
              case 5:
                mask = 13;
                break;
              default:
                mask = 112;
                break;
            }
            out[outIndex] = (char) (original ^ (baseKey ^ mask));
            index++;
            if (segmentKey != 0) {
              checkLimit = 1;
              break;
            }
            xorKey = segmentKey;
            target = buffer;
            targetIndex = segmentKey;
          }
        }
      }
    }
  }

  FieldValueFormatter(String prefix,
      Field field) {
    // Patterns 4 and 2 serve the two SOAP types matched in formatValue; pattern 0 covers every
    // other date field.
    firstFormat = DateFormatCache.formatWithZone(STRINGS[4], SystemTimeZones.fixedZone);
    secondFormat = DateFormatCache.formatWithZone(STRINGS[2], SystemTimeZones.fixedZone);
    defaultFormat = DateFormatCache.formatWithZone(STRINGS[0], SystemTimeZones.fixedZone);
    this.prefix = prefix;
    this.field = field;
  }

  public String formatValue(DataTable2 table,
                            int rowIndex) throws TableReadException {
    // The column is found by prefix alone; field only matters for date cells.
    com.quarelia.AbstractNode fieldColumn = table.getColumn(this.prefix);
    if (fieldColumn.getType() == TypeTokens.INTEGER) {
      long val = table.getLong(fieldColumn.getIndex(), rowIndex);
      // Long.MIN_VALUE marks a missing integer and yields null; any other value prints in decimal,
      // e.g. 42 becomes "42".
      if (val == Long.MIN_VALUE) {
        return null;
      }
      return String.valueOf(val);
    }

    if (fieldColumn.getType() == TypeTokens.DECIMAL) {
      double val = table.getDouble(fieldColumn.getIndex(), rowIndex);
      // -Double.MAX_VALUE marks a missing decimal; otherwise Double's text is used, so 1.5 gives
      // "1.5" and 100 gives "100.0".
      if (val == -Double.MAX_VALUE) {
        return null;
      }
      return String.valueOf(val);
    }

    if (fieldColumn.getType() == TypeTokens.DATE) {
      java.util.Date val = table.getDate(fieldColumn.getIndex(), rowIndex);
      if (val == null) {
        return null;
      }
      String fieldType = field.getSoapType().toString();
      // Entry 3 is tested before entry 1, so a type matching both uses firstFormat.
      if (StringCompare.matches(fieldType, STRINGS[3])) {
        return firstFormat.format(val);
      }
      if (StringCompare.matches(fieldType, STRINGS[1])) {
        return secondFormat.format(val);
      }
      return defaultFormat.format(val);
    }

    // Any other column type falls through to the table's string reader.
    return table.getString(fieldColumn.getIndex(), rowIndex);
  }

  @Override
  public String toString() {
    // Joins prefix and field name with nothing between, e.g. "Acct_" and "Name" give "Acct_Name".
    return prefix + "" + field.getName();
  }

}
