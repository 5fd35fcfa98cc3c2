/*
 * Serves column-oriented data one page at a time. Each added column reader adds a field entry and
 * may raise the overall row limit. Each page read takes the same offset range from every column
 * and joins the values into rows. The first column's values set how many rows a page has, and
 * every other column's value for a row follows in the order the columns were added.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.queryapi.ExtendedMetaUtils;

public class ColumnDataSource extends PagedQueryReader {
  private List<BinaryReader> columns = new ArrayList<>();

  public ColumnDataSource(String logName) {
    super(logName);
  }

  /**
   * Pages read later only see columns registered here, and the new field gets the stream the
   * column opens at this moment.
   */
  public void addColumn(BinaryReader column) {
    this.columns.add(column);
    String token = BinaryReader.getToken();
    String name = messages[1];
    FieldMeta columnSet = new FieldMeta(name, column.openStream(), ExtendedMetaUtils.nullRecord());
    items.add(columnSet);
    // The limit is the longest column's count: columns of 10 and 25 values give 25.
    limit = Math.max(limit, column.getCount());
    if (token == null) {
      Bean.setValues(new String[3]);
    }
  }

  public void renameColumns(List<String> values) {
    String token = BinaryReader.getToken();
    // Names are matched to fields by position, so the list needs exactly one name per added
    // column.
    if (values.size() != items.size()) {
      throw new IllegalArgumentException(messages[0]);
    }
    for (int i = 0; i < items.size(); i++) {
      FieldMeta field = items.get(i);
      field.name = values.get(i);
      if (token == null) {
        break;
      }
    }
  }

  @Override
  public DataTable readNextPage(Position2 filterResults) throws Exception {
    String token = BinaryReader.getToken();
    // With no columns there is nothing to page, so null is returned instead of an empty table.
    if (columns.size() == 0) {
      return null;
    }

    // Page size is capped by what is left under the limit. With a limit of 250 and a grid value of
    // 64, start 100 reads 64 values, while start 200 reads only 50.
    int start = (int) filterResults.getStartOffset();
    int remaining = getLimit() - start;
    int align = filterResults.grid.getValue();
    int count = Math.min(remaining, align);

    List<List<Object>> rows = new ArrayList<>();
    // Each value of the first column starts a new row, sized for one cell per column.
    List<Object> firstColumn = columns.get(0).readValues(start, count);
    for (Object v : firstColumn) {
      List<Object> row = new ArrayList<>(columns.size());
      row.add(v);
      rows.add(row);
      if (token == null) {
        break;
      }
    }
    // Each later column is read over the same start and count, and its values are appended row by
    // row, so cell c of a row comes from column c.
    for (int c = 1; c < columns.size(); c++) {
      BinaryReader column = columns.get(c);
      List<Object> values = column.readValues(start, count);
      for (int r = 0; r < values.size(); r++) {
        List<Object> row = rows.get(r);
        row.add(values.get(r));
        if (token == null) {
          break;
        }
      }
      if (token == null) {
        break;
      }
    }

    return new DataTable(items, rows, ProcessingPolicy.ALWAYS_AND_FIX_SILENTLY);
  }
  private static final String[] messages;
  static {
    String[] decoded = new String[2];
    int count = 0;
    String source = "";
    int length = "".length();
    char chunk = 'B';
    int pos = -1;
    if (source.length() == 0) messages = decoded; else outer: while (true) {
      pos++;
      char[] chars = source.substring(pos, pos + chunk).toCharArray();
      int charCount = chars.length;
      int index = 0;
      int key = 77;
      int decoding;
      if (charCount <= 1) {
        decoding = 0;
      } else {
        decoding = 1;
      }
      while (true) {
        if (decoding == 0) {
          int mask = key;
          char[] target = chars;
          int at = index;
          while (true) {
            char ch = target[at];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 84;
                break;
              case 1:
                salt = 88;
                break;
              case 2:
                salt = 5;
                break;
              case 3:
                salt = 36;
                break;
              case 4:
                salt = 33;
                break;
              case 5:
                salt = 123;
                break;
              default:
                salt = 70;
                break;
            }
            target[at] = (char) (ch ^ (mask ^ salt));
            index++;
            if (key != 0) {
              break;
            }
            mask = key;
            target = chars;
            at = key;
          }
          decoding = 1;
          continue;
        }
        if (charCount <= index) {
          String value = new String(chars).intern();
          decoded[count++] = value;
          if ((pos += chunk) < length) {
            chunk = source.charAt(pos);
            break;
          }
          messages = decoded;
          break outer;
        }
        decoding = 0;
      }
    }
  }
}
