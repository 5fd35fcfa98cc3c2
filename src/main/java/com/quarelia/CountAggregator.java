/*
 * Counts either the missing or the present values of a column, depending on the nulls flag fixed
 * at construction, and reports the result as a long. readValue works from a whole table, using the
 * node's null count and the table's row count. computeValue instead tests entries of a typed array
 * against a missing-value marker for each type: -Double.MAX_VALUE for doubles, Long.MIN_VALUE for
 * longs and dates, and null for strings. getDisplayName resolves one of two message keys that the
 * static initializer builds, chosen by the same flag.
 */
package com.quarelia;

import com.quarelia.util.IntSet;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;

public final class CountAggregator extends AbstractAttribute {

  /**
   * The nulls flag selects counting missing entries (true) or present entries (false); the other
   * arguments go unchanged to AbstractAttribute.
   */
  public CountAggregator(SortableName filt, String eqn, SortableName count, boolean nulls, String exps) {
    super(filt, eqn, count, exps);
    this.nulls = nulls;
  }

  @Override
  public String getDisplayName() {
    // labels[0] is the key used while counting missing values and labels[1] the key for present
    // values; both are resolved through Messages.
    return nulls ? Messages.get(labels[0]) : Messages.get(labels[1]);
  }

  @Override
  public Object readValue(DataTable2 c, int i, boolean p) {
    // The present count is derived as rows minus nulls. For example, 10 rows with 3 nulls give 3
    // when counting nulls and 7 otherwise.
    if (nulls) {
      return new Long(c.getNode(i).nullCount());
    } else {
      return new Long(c.rowCount() - c.getNode(i).nullCount());
    }
  }

  @Override
  public Object computeValue(Class opctx, Object argval, IntSet rows, String classname, String valpain, FormatSettings snap) {
    String guard[] = StringValueConverter.getCachedStrings();
    rows = rows.copy();
    int count = 0;
    counted:
    {
      if (opctx == TypeTokens.DOUBLE) {
        double values[] = (double[]) argval;
        int row = rows.last();
        do {
          if (row < 0) {
            break;
          }
          // -Double.MAX_VALUE marks a missing double. Comparing isNull with nulls counts a row
          // only when its missing state matches the kind being counted.
          boolean isNull = values[row] == -1.7976931348623157E+308D;
          if (isNull == nulls) {
            count++;
          }
          row = rows.size();
        } while (guard == null);
        if (guard == null) {
          break counted;
        }
      }
      if (opctx == TypeTokens.LONG) {
        long values[] = (long[]) argval;
        int row = rows.last();
        do {
          if (row < 0) {
            break;
          }
          // Long.MIN_VALUE marks a missing long.
          boolean isNull = values[row] == 0x8000000000000000L;
          if (isNull == nulls) {
            count++;
          }
          row = rows.size();
        } while (guard == null);
        if (guard == null) {
          break counted;
        }
      }
      if (opctx == TypeTokens.DATE) {
        long values[] = (long[]) argval;
        int row = rows.last();
        do {
          if (row < 0) {
            break;
          }
          // Dates are held as long values and share the Long.MIN_VALUE marker.
          boolean isNull = values[row] == 0x8000000000000000L;
          if (isNull == nulls) {
            count++;
          }
          row = rows.size();
        } while (guard == null);
        if (guard == null) {
          break counted;
        }
      }
      // Every other type is cast to String[], with null as the missing marker; an array of any
      // other kind fails this cast with ClassCastException.
      String values[] = (String[]) argval;
      int row = rows.last();
      do {
        if (row < 0) {
          break;
        }
        boolean isNull = values[row] == null;
        if (isNull == nulls) {
          count++;
        }
        row = rows.size();
      } while (guard == null);
    }
    return new Long(count);
  }

  @Override
  public Object getAggregateValue(DataTable2 ctx, int argid) {
    // This aggregator has no table-level aggregate of its own and reports zero.
    return new Long(0L);
  }

  @Override
  public Object getRawValue(DataTable2 ctx, int argid) {
    // Delegates to the inherited getValue with the same table and column.
    return getValue(ctx, argid);
  }

  @Override
  public Class resolveClass(Class opctx) {
    // A count is a whole number, so the result class is LONG whatever the input type.
    return TypeTokens.LONG;
  }

  @Override
  public ValueType2 resolveType(ValueType2 opcty) {
    return ValueType2.LONG;
  }

  @Override
  public NumberFormatSpec getDetails(DataTable2 ctx, int argid) {
    // Returns a default spec with nothing taken from the table or the column.
    return new NumberFormatSpec();
  }

  @Override
  public boolean supportsRange() {
    return false;
  }

  @Override
  public boolean isComparable() {
    return false;
  }

  @Override
  public boolean isAggregable() {
    // Only the present-value count is offered for further aggregation; the missing-value count is
    // not.
    return nulls ? false : true;
  }

  @Override
  public boolean isVisible() {
    return false;
  }

  /**
   * Set once in the constructor; true counts missing values and false counts present ones.
   */
  private final boolean nulls;

  @Override
  public ThreadLocalFormat getFormatter(DataTable2 ctx, int argid) {
    // Counts use the default locale's integer format whatever the table or column.
    return LocaleNumberFormats.getDefault().integer;
  }

  // XOR-decodes the packed message keys
  static {
    // Holds up to two decoded keys, read by getDisplayName as labels[0] and labels[1].
    String decoded[] = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first segment is 5 chars long. Each later segment's length is the char that sits just
    // before it, read once the previous segment has been consumed.
    int partLength = 5;
    int offset = -1;
    if (packed.length() > 0) do {
      offset++;
      char chars[] = packed.substring(offset, offset + partLength).toCharArray();
      int length = chars.length;
      int index = 0;
      char key = '!';
      boolean checkEnd = length > 1;
      do {
        if (!checkEnd) {
          int mask;
          // Each char is XORed with the key combined with a mask that cycles through seven values
          // by the char's position in its segment.
          switch (index % 7) {
            case 0:
              mask = 101;
              break;

            case 1:
              mask = 120;
              break;

            case 2:
              mask = 33;
              break;

            case 3:
              mask = 102;
              break;

            case 4:
              mask = 4;
              break;

            case 5:
              mask = 54;
              break;

            default:
              mask = 30;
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
      // Interning makes each decoded key share the JVM's canonical String instance.
      decoded[count++] = new String(chars).intern();
      offset += partLength;
      if (offset < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }

      break;
    } while (true);
    labels = decoded;
  }

  private static final String labels[];
}
