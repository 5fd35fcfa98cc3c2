/*
 * Builds row comparators from a column list: either the columns except one named in the string
 * table, or the columns picked by name, optionally followed by a default column, all passed with
 * the descending flag to an OrderedComparator. A static sortIndex, set to 65 at class load, is
 * shared by every instance; the constructor raises it when no bean registry exists, and
 * createComparator reads it to choose between the filtered and the named columns.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TableUtils;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextualException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FieldOrderComparator implements RowComparatorFactory {
  private static int sortIndex;
  private static final String[] strings;

  private final boolean ascending;
  private final List<String> names;
  private final boolean addDefault;
  private final boolean descending;

  public FieldOrderComparator(boolean ascending, List<String> names, boolean addDefault, boolean descending) {
    this.ascending = ascending;
    this.names = names;
    // The index is read before the fields are set; with no registry it goes up by one for the
    // whole class, e.g. 65 becomes 66.
    int current = getSortIndex();
    this.addDefault = addDefault;
    this.descending = descending;
    if (Bean.getRegistryInstance() == null) {
      setSortIndex(current + 1);
    }
  }

  @Override
  public Comparator<List> createComparator(List<FormattedColumn> columns) throws ContextualException {
    List<FormattedColumn> sortFields;
    // When ascending and rest is nonzero, the filtered list is kept; when rest is zero, a bean is
    // registered and the name selection replaces the filter; when not ascending, names select
    // directly.
    int rest = getSortIndex();
    select: {
      if (ascending) {
        List<FormattedColumn> filtered = new ArrayList<>();
        columns.forEach(c -> {
          if (!strings[1].equals(c.getName())) {
            filtered.add(c);
          }
        });
        sortFields = filtered;
        if (rest != 0)
          break select;
        Bean.register(new String[1]);
      }
      sortFields = TableUtils.selectColumns(columns, names);
    }
    if (addDefault)
      sortFields.add(TableUtils.findColumn(columns, strings[0], true));
    return new OrderedComparator(sortFields, descending);
  }

  public static void setSortIndex(int value) {
    FieldOrderComparator.sortIndex = value;
  }

  public static int getSortIndex() {
    return sortIndex;
  }

  public static int getFallbackSortIndex() {
    // Returns 75 only when sortIndex is 0, else 0; with the class-load value of 65 it returns 0.
    return getSortIndex() == 0 ? 75 : 0;
  }

  static {
    setSortIndex(65);
    // Decodes the packed string table: each entry is preceded by its length.
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int limit = packed.length();
    // The first entry's length is fixed at 30; after each entry the next char gives the following
    // length, and decoding stops once pos reaches the packed length.
    int len = 30;
    int pos = -1;
    if (packed.length() > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + len).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int key;
        switch (k % 7) {
          case 0:
            key = 17;
            break;
          case 1:
            key = 4;
            break;
          case 2:
            key = 96;
            break;
          case 3:
            key = 102;
            break;
          case 4:
            key = 80;
            break;
          case 5:
            key = 22;
            break;
          default:
            key = 67;
            break;
        }
        // Each char is XORed with 106 XOR a key that repeats every 7 positions.
        chars[k] = (char) (chars[k] ^ (106 ^ key));
      }
      decoded[count++] = new String(chars).intern();
      pos += len;
      if (pos >= limit)
        break;
      len = packed.charAt(pos);
    }
    strings = decoded;
  }
}
