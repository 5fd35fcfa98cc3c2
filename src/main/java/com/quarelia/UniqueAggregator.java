/*
 * Yields the single value shared by a column or row subset, or null when the values differ.
 * readValue returns null for an empty table and for nested or expanded nodes. It takes the minimum
 * from statistics nodes and the first element from array nodes, and otherwise uses readValueOf.
 * computeValue compares each scanned value with the first one: exactly for long and double arrays,
 * and through ValueUtils.equalIgnoreCase for strings and other arrays. Longs become Date when the
 * type is DATE. getAggregateValue and getRawValue delegate to SettingRegistry options.
 */
package com.quarelia;

import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Array;
import java.util.Date;

public class UniqueAggregator extends AbstractAttribute {

  public UniqueAggregator(SortableName filt, String eqn, SortableName ope, String exps) {
    super(filt, eqn, ope, exps);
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
    char chars[] = "".toCharArray();
    int length = chars.length;
    int index = 0;
    char key = 'c';
    boolean checkEnd = length > 1;
    if (length != 0) do {
      if (!checkEnd) {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 120;
            break;

          case 1:
            mask = 118;
            break;

          case 2:
            mask = 96;
            break;

          case 3:
            mask = 33;
            break;

          case 4:
            mask = 20;
            break;

          case 5:
            mask = 26;
            break;

          default:
            mask = 81;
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
    int n = c.rowCount();
    // A table with no rows gives null before any node lookup.
    if (n == 0) {
      return null;
    }

    AbstractVisualNode node = null;
    // Linked columns use the binding of their linked node, which may be absent; other columns use
    // their own visual node.
    if (c.isLinked(i)) {
      AbstractNode node0 = c.getLinkedNode(i);
      node = node0 != null ? node0.getBinding() : null;
    } else {
      node = c.getVisualNode(i);
    }

    // early exit for nested/expanded nodes
    if (node != null) {
      // Nested and expanded nodes both give null.
      if (node.isNested()) {
        return null;
      }

      if (node.isExpanded()) {
        return null;
      }

      AbstractVisualNode node0 = node;
      // A statistics node answers with its minimum.
      if (c.isStatistics(i)) {
        AbstractStatistics ast = (AbstractStatistics) node0;
        return ast.getMin();
      }

      // An array node answers with its first element; an empty values array would throw
      // ArrayIndexOutOfBoundsException.
      if (c.isArray(i)) {
        ArrayValue av = (ArrayValue) node0;
        return av.getValues()[0];
      }
    }

    // With no node, or with a node that is neither statistics nor array, the value comes from
    // readValueOf.
    return readValueOf(c, i);
  }

  @Override
  public Object computeValue(Class opctx, Object argval, IntSet rows, String classname, String valpain, FormatSettings snap) {
    String guard[] = StringValueConverter.getCachedStrings();
    rows = rows.copy();
    // The branch is chosen by argval's runtime array type, not by opctx; opctx only decides
    // whether a long becomes a Date.
    if (argval instanceof long[]) {
      long values[] = (long[]) argval;
      long first = Long.MIN_VALUE;
      int seen = 0;
      int row = rows.last();
      do {
        if (row < 0) {
          break;
        }

        long value = values[row];
        // The first scanned value becomes the reference, and any later value that differs returns
        // null at once.
        if (seen == 0) {
          first = value;
          seen = 1;
        } else {
          if (first != value) {
            return null;
          }
        }
        row = rows.size();
      } while (guard == null);
      // A shared Long.MIN_VALUE is the missing marker, so all-missing rows, like an empty scan,
      // give null rather than a number.
      if (first == Long.MIN_VALUE) {
        return null;
      } else {
        return opctx == TypeTokens.DATE ? (Object) new Date(first) : (Object) Long.valueOf(first);
      }
    }

    if (argval instanceof double[]) {
      double values[] = (double[]) argval;
      // -Double.MAX_VALUE is both the start value and the missing marker, so an empty scan and an
      // all-missing subset both give null. Because the comparison uses !=, two NaN values count as
      // different.
      double first = -1.7976931348623157E+308D;
      int seen = 0;
      int row = rows.last();
      do {
        if (row < 0) {
          break;
        }

        double value = values[row];
        if (seen == 0) {
          first = value;
          seen = 1;
        } else {
          if (first != value) {
            return null;
          }
        }
        row = rows.size();
      } while (guard == null);
      if (first == -1.7976931348623157E+308D) {
        return null;
      } else {
        return Double.valueOf(first);
      }
    }
    if (argval instanceof String[]) {
      String values[] = (String[]) argval;
      String first = null;
      int seen = 0;
      int row = rows.last();
      do {
        if (row < 0) {
          break;
        }

        String value = values[row];
        if (seen == 0) {
          first = value;
          seen = 1;
        } else {
          // Strings are compared with ValueUtils.equalIgnoreCase, and the first string seen is the
          // one returned, possibly null.
          if (!ValueUtils.equalIgnoreCase(first, value)) {
            return null;
          }
        }
        row = rows.size();
      } while (guard == null);
      return first;
    }
    // All other array types are read element by element through reflection with Array.get.
    Object first = null;
    int seen = 0;
    int row = rows.last();
    do {
      if (row < 0) {
        break;
      }

      Object obj = Array.get(argval, row);
      if (seen == 0) {
        first = obj;
        seen = 1;
      } else {
        if (!ValueUtils.equalIgnoreCase(first, obj)) {
          return null;
        }
      }
      row = rows.size();
    } while (guard == null);
    // For DATE the element is cast to Long; a different boxed type would throw ClassCastException.
    if (first != null && opctx == TypeTokens.DATE) {
      first = new Date(((Long) first).longValue());
    }
    return first;
  }

  @Override
  public Object getAggregateValue(DataTable2 c, int i) {
    // Delegates to SettingRegistry.MAPPED_OPTION with the same table and column.
    return SettingRegistry.MAPPED_OPTION.getValue(c, i);
  }

  @Override
  public Object getRawValue(DataTable2 c, int i) {
    // Delegates to SettingRegistry.SELECT_OPTION with the same table and column.
    return SettingRegistry.SELECT_OPTION.getValue(c, i);
  }

  @Override
  public Class resolveClass(Class opctx) {
    // A shared value keeps its input type, so the class and value type pass through unchanged.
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
    return false;
  }

  @Override
  public boolean isVisible() {
    return false;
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
