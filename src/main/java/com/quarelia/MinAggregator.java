/*
 * Finds the minimum of a column's values and handles string columns separately from numbers and
 * dates. For a whole table it takes the statistics minimum, or for string columns the text that
 * firstText returns. For a row subset, computeFromArgs sends string columns to firstTextWhere and
 * all others to the parent. computeValue scans typed arrays, skips missing markers and returns
 * null when no value is present; types other than double, long and date go to the parent's
 * computeWithContext. getRawValue returns the opposite end, the maximum or the last text.
 */
package com.quarelia;

import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;

import java.util.Date;

public final class MinAggregator extends TextAggregator {

  /**
   * Every argument goes to TextAggregator; classes become the default argument classes and texts
   * supplies the title.
   */
  public MinAggregator(SortableName name, String desc, SortableName count, Class[] classes, SortableName texts, String context) {
    super(name, desc, count, classes, texts, context);
  }

  @Override
  public String getDisplayName() {
    return Messages.get(label);
  }

  private static final String label;
  // XOR-decodes the message key
  static {
    // Each char is XORed with the key combined with a mask that cycles through seven values by
    // index, and the result is interned as the message key.
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    char key = '[';
    boolean checkEnd = length > 1;
    if (chars.length != 0) do {
      if (!checkEnd) {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 109;
            break;

          case 1:
            mask = 7;
            break;

          case 2:
            mask = 59;
            break;

          case 3:
            mask = 71;
            break;

          case 4:
            mask = 70;
            break;

          case 5:
            mask = 30;
            break;

          default:
            mask = 19;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
        checkEnd = true;
        continue;
      }
      if (length <= index) {
        break;
      }
      checkEnd = false;
    } while (true);
    label = new String(chars).intern();
  }

  @Override
  public Object readValue(DataTable2 c, int i, boolean p) {
    // String columns skip the statistics and take their value from firstText.
    if (c.valueClass(i) == TypeTokens.STRING) {
      return firstText(c, i);
    }

    AbstractStatistics ast = c.getStatistics(i);
    // Statistics holding no values give null rather than a minimum.
    if (!ast.hasValues()) {
      return null;
    } else {
      return ast.getMin();
    }
  }

  @Override
  public Object computeFromArgs(DataTable2 c, IntSet rows, int argId) {
    if (c.valueClass(argId) == TypeTokens.STRING) {
      return firstTextWhere(c, argId, rows);
    } else {
      return super.computeFromArgs(c, rows, argId);
    }
  }

  @Override
  public Object computeValue(Class opctx, Object argval, IntSet rows, String classname, String valpain, FormatSettings snap) {
    String guard[] = StringValueConverter.getCachedStrings();
    rows = rows.copy();
    int count = 0;
    if (opctx == TypeTokens.DOUBLE) {
      // The search starts at Double.MAX_VALUE so that any present value can replace it;
      // -Double.MAX_VALUE is the missing marker and is skipped. For example, a present 2.5 seen
      // while min is 4.0 replaces it.
      double min = 1.7976931348623157E+308D;
      double values[] = (double[]) argval;
      int row = rows.last();
      do {
        if (row < 0) {
          break;
        }
        double value = values[row];
        if (value != -1.7976931348623157E+308D) {
          count++;
          if (value < min) {
            min = value;
          }
        }
        row = rows.size();
      } while (guard == null);
      // count tracks present values, so a subset with only missing entries gives null instead of
      // Double.MAX_VALUE.
      if (count == 0) {
        return null;
      } else {
        return new Double(min);
      }
    }
    if (opctx == TypeTokens.LONG) {
      // The Long.MAX_VALUE start and the Long.MIN_VALUE missing marker mirror the double case.
      long min = 0x7fffffffffffffffL;
      long values[] = (long[]) argval;
      int row = rows.last();
      do {
        if (row < 0) {
          break;
        }
        long value = values[row];
        if (value != 0x8000000000000000L) {
          count++;
          if (value < min) {
            min = value;
          }
        }
        row = rows.size();
      } while (guard == null);
      if (count == 0) {
        return null;
      } else {
        return new Long(min);
      }
    }
    // Dates are scanned as longs, and the minimum is wrapped in java.util.Date.
    if (opctx == TypeTokens.DATE) {
      long min = 0x7fffffffffffffffL;
      long values[] = (long[]) argval;
      int row = rows.last();
      do {
        if (row < 0) {
          break;
        }
        long value = values[row];
        if (value != 0x8000000000000000L) {
          count++;
          if (value < min) {
            min = value;
          }
        }
        row = rows.size();
      } while (guard == null);
      if (count == 0) {
        return null;
      } else {
        return new Date(min);
      }
    }
    // Strings and other types go to the inherited computeWithContext; valpain is not passed on.
    return super.computeWithContext(opctx, argval, rows, classname, snap);
  }

  @Override
  public Object getAggregateValue(DataTable2 c, int i) {
    // Same rule as readValue: string columns use firstText, and others use the statistics minimum,
    // or null when there are no values.
    if (c.valueClass(i) == TypeTokens.STRING) {
      return firstText(c, i);
    }

    AbstractStatistics ast = c.getStatistics(i);
    if (!ast.hasValues()) {
      return null;
    } else {
      return ast.getMin();
    }
  }

  @Override
  public Object getRawValue(DataTable2 c, int i) {
    // The raw value is the opposite end: the last text for strings and the statistics maximum for
    // every other type.
    if (c.valueClass(i) == TypeTokens.STRING) {
      return lastText(c, i);
    }

    AbstractStatistics ast = c.getStatistics(i);
    if (!ast.hasValues()) {
      return null;
    } else {
      return ast.getMax();
    }
  }

  @Override
  public Class resolveClass(Class opctx) {
    // A minimum keeps its input's type, so the class and value type pass through unchanged.
    return opctx;
  }

  @Override
  public ValueType2 resolveType(ValueType2 opcty) {
    return opcty;
  }

  @Override
  public boolean supportsRange() {
    return true;
  }

  @Override
  public boolean isComparable() {
    return true;
  }

  @Override
  public boolean isAggregable() {
    return true;
  }

  @Override
  public boolean isSuppressed(DataTable2 c, int i, ChangeEvent2 evt) {
    // A value is suppressed when either the inherited rule or MaxAggregate.checkSuppressed reports
    // it.
    return super.isSuppressed(c, i, evt) || MaxAggregate.checkSuppressed(c, i, evt);
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  @Override
  public ThreadLocalFormat getFormatter(DataTable2 c, int i) {
    // Results are formatted with the column's own parent binding.
    return c.getColumn(i).getParentBinding();
  }

  @Override
  public boolean isFiltered() {
    return true;
  }
}
