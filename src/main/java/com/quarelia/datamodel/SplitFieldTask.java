/*
 * Splits one string column on a separator and writes one output row per part, with the other
 * columns copied unchanged. runInternal checks the column type on the first page and copies that
 * page's columns to the output. It then passes each row of each page through splitRow and writes
 * every row it returns.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SplitFieldTask extends AbstractQueryRunner<DetokeniseOptions> {
  private static int[] flags;
  private static final String typeErrorMessage;

  static {
    // flags starts null, so this sets it only when it is already non-null; a null flags array
    // keeps full processing in both methods.
    if (getFlags() != null) {
      setFlags(new int[4]);
    }

    // Decodes the packed string constant.
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    if (chars.length > 0) do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 62;
          break;
        case 1:
          mask = 26;
          break;
        case 2:
          mask = 44;
          break;
        case 3:
          mask = 84;
          break;
        case 4:
          mask = 99;
          break;
        case 5:
          mask = 116;
          break;
        default:
          mask = 125;
      }

      chars[index] = (char) (chars[index] ^ (44 ^ mask));
      ++index;
    } while (index < length);

    // The loop above XORs each character with 44 combined with a mask chosen by position mod 7;
    // the interned result is the message thrown when the field is not a string.
    typeErrorMessage = (new String(chars)).intern();
  }

  public SplitFieldTask(ExecutionContext2<DetokeniseOptions> ctx) {
    super(ctx);
  }

  @Override
  protected DisplayValue runInternal(Map<String, Output2> dest, Grid gridSize, TaskNode progress)
      throws Exception {
    Output2 rec = dest.get(this.sourceContext.getItemSource().keyFor(this.sourceContext.getOptions2()));
    int[] flagState = getFlags();
    PageCursor src = this.sourceContext.fields.createChunkSource(0, gridSize);

    try {
      // An input with no page yields no output and no column list.
      if (src.nextPage() == null) {
        return null;
      }
    } catch (Exception e) {
      throw passThrough(e);
    }

    // The field is looked up on the first page only, and its column index is reused for all pages.
    FormattedColumn column = src.nextPage().findRow(this.sourceContext.getOptions2().field, true);
    String separator = this.sourceContext.getOptions2().separator;
    try {
      if (column.getType() != DataType2.STRING) {
        throw new ProcessingException(typeErrorMessage);
      }
    } catch (Exception e) {
      throw passThrough(e);
    }

    // The output takes the input's columns, since splitting changes values but not the column
    // list.
    rec.setRecords(src.nextPage().getColumns());

    while (src.nextPage() != null) {
      for (int r = 0; r < src.nextPage().getColumnCount(); ++r) {
        Iterator rowIterator = splitRow(src.nextPage().getColumnValues(r), column, separator,
            this.sourceContext.getOptions2().separatorIsCaseSensitive).iterator();

        while (rowIterator.hasNext()) {
          List splitRow = (List) (rowIterator.next());
          rec.write(splitRow);
          // A non-null flags array limits output to the first split row of the first row of the
          // first page.
          if (flagState != null) {
            break;
          }
        }

        if (flagState != null) {
          break;
        }
      }

      src.advance();
      if (flagState != null) {
        return null;
      }
    }

    return null;
  }

  static List<List> splitRow(List aRow, FormattedColumn field, String separator,
      boolean caseSensitive) {
    int[] flagState = getFlags();
    List rows = new ArrayList();
    String split = (String) aRow.get(field.columnIndex);
    // When flags is null, a null value is passed through unchanged as the only row.
    if (split == null) {
      rows.add(aRow);
      if (flagState == null) {
        return rows;
      }
    }

    Iterator parts = TextUtils.split(split, separator, caseSensitive).iterator();

    while (parts.hasNext()) {
      String item = (String) (parts.next());
      // Each part gets a copy of the row with the part in place of the value; if ["a", "x;y"] with
      // column 1 splits into x and y, the rows ["a", "x"] and ["a", "y"] result.
      List newRow = new ArrayList(aRow);
      newRow.set(field.columnIndex, item);
      rows.add(newRow);
      if (flagState != null) {
        break;
      }
    }

    return rows;
  }

  public static void setFlags(int[] value) {
    flags = value;
  }

  public static int[] getFlags() {
    return flags;
  }

  private static Exception passThrough(Exception e) {
    return e;
  }
}
