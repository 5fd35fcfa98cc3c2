/*
 * Holds one numeric column of a DataTable2 as an array of doubles, along with what toString needs
 * to show it. For a double column the constructor takes the table's double values directly; other
 * columns are read row by row through a float accessor and widened, with the lowest float mapped
 * to the lowest double. toString prints two strings from a table built in the static initializer
 * around the column name and lastValue. A static current string, shared by all instances, is set
 * and read through two plain accessors.
 */
package com.quarelia;


public class ValueCell {

  public final DataTable2 table;
  public final int index;
  public final Class columnType;
  public final double[] values;
  public final ValueMapper2 valueReader;
  /**
   * This class never assigns it beyond its 0 default; it is read only by toString.
   */
  public double lastValue = 0d;

  public ValueCell(DataTable2 table, int index) {
    this.index = index;
    this.table = table;
    this.columnType = table.getColumnType(index);

    // For double columns valueReader stays null and values is the table's own returned array, so
    // valueReader can be used only for other column types.
    if (columnType == ColumnTypes.DOUBLE) {
      valueReader = null;
      values = table.getColumn(index).getDoubleValues();

    } else {
      valueReader = AccessorFactory.createFloatAccessor(table, index);
      values = new double[table.getRowCount()];
      // One entry per row as counted at construction: a row holding 1.5f becomes 1.5.
      for (int i = 0, n = values.length; i < n; ++i) {
        final float value = valueReader.getValue(i);
        // the lowest float marks a missing value; keep it as the lowest double
        if (value == -Float.MAX_VALUE) {
          values[i] = -Double.MAX_VALUE;
        } else {
          values[i] = value;
        }
      }
    }
  }

  @Override
  public String toString() {
    // Joins strings[1], the column name, strings[0] and lastValue, in that order.
    return new StringBuilder().append(strings[1]).append(table.getColumnName(index)).append(strings[0]).append(lastValue).toString();
  }

  private static String current;
  private static final String[] strings;
  static {
    // current is set before the string table is built.
    setCurrent2("");

    // decode the string table
    String[] decoded = new String[2];
    int index = 0;
    String quo = "";
    int len$ = quo.length();
    char key = 7;
    int i = -1;
    if (quo.length() != 0) while (true) {
      i += 1;
      char[] chars = quo.substring(i, i + key).toCharArray();
      int from = 0;
      do {
        int mask;
        switch (from % 7) {
          case 0:
            mask = 113;
            break;
          case 1:
            mask = 11;
            break;
          case 2:
            mask = 26;
            break;
          case 3:
            mask = 29;
            break;
          case 4:
            mask = 97;
            break;
          case 5:
            mask = 12;
            break;
          default:
            mask = 89;
            break;
        }
        // Each character is XORed with 123 XOR a mask chosen by its position modulo 7; the
        // character after each chunk gives the next chunk's length.
        chars[from] = (char) (chars[from] ^ (123 ^ mask));
        from += 1;
      } while (from < chars.length);
      decoded[index++] = new String(chars).intern();
      if ((i += key) < len$) {
        key = quo.charAt(i);
      } else {
        break;
      }
    }
    strings = decoded;
  }

  public static void setCurrent2(String cur) {
    current = cur;
  }

  public static String getCurrent0() {
    return current;
  }

}
