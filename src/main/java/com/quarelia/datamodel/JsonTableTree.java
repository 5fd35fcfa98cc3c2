/*
 * Loads a JSON document into a typed table, one column per registered path. parse reads the whole
 * stream into a Jackson tree and gives it to each top-level converter, which reports matching rows
 * through addRow. Until the DataCursor exists, rows are buffered and each column's type is widened
 * from their values. build() then fixes the column types, defaulting untyped ones to STRING. It
 * opens the cursor, coerces the buffered rows and writes them. Later rows are coerced and written
 * one by one. resolve reads rows for a position from the built cursor, and finish resets it and
 * starts the task queue.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.FieldMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Errors;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JsonTableTree extends PathTree<SingleJsonPath, JsonTableTree, JsonValueConverter> {

  /**
   * Rows received before the cursor exists; their values drive column type widening, and build()
   * writes them in bulk.
   */
  private final List<List> pendingRows = new ArrayList<>();

  /**
   * Task queue passed to the reader factory in build() and started by finish().
   */
  private final TaskQueue cacheManager;

  private final String sourceName;

  /**
   * Null until build() runs; parse and addRow check it to choose between buffering and writing
   * directly.
   */
  private DataCursor table;

  /**
   * One slot per path, in path order; null means no non-null value has been seen for that column
   * yet.
   */
  private final DataType2[] columnTypes;

  /**
   * Exception message texts, looked up by index in the methods below.
   */
  private static final String[] messages;

  static {
    // Messages are stored encoded in two blocks of length-prefixed segments
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int length = data.length();
    char segmentLength = '\u0013';
    int key = 79;
    int pos = -1;
    boolean secondBlock = false;
    if (data.length() > 0) while (true) {
      pos++;
      decoded[count++] = decode(data.substring(pos, pos + segmentLength), key);
      if ((pos += segmentLength) < length) {
        segmentLength = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      length = data.length();
      segmentLength = '\u0016';
      key = 15;
      pos = -1;
    }
    messages = decoded;
  }

  /**
   * Each character is XORed with the key combined with a mask chosen by its position modulo 7, and
   * the result is interned.
   */
  private static String decode(String encoded, int key) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 126;
          break;
        case 1:
          mask = 76;
          break;
        case 2:
          mask = 12;
          break;
        case 3:
          mask = 74;
          break;
        case 4:
          mask = 79;
          break;
        case 5:
          mask = 47;
          break;
        default:
          mask = 9;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  public JsonTableTree(String rootName, List<SingleJsonPath> paths, String sourceName)
    throws ContextualException {
    super(rootName, paths);
    columnTypes = new DataType2[paths.size()];
    remaining = null;
    cacheManager = new TaskQueue();
    this.sourceName = sourceName;
  }

  @Override
  public void parse(InputStream stream) throws IOException {
    // A second parse on the same instance is refused because the cursor has already been built.
    if (table != null) {
      throw new IllegalStateException(messages[1]);
    }

    try {
      ObjectMapper mapper = new ObjectMapper();
      JsonNode root = mapper.readTree(stream);

      // Each top-level converter walks the whole parsed tree and hands matching rows back through
      // addRow.
      for (JsonValueConverter node : nodes()) {
        node.readValue(root);
      }

    } finally {
      // The stream is closed even when reading fails; in that case build() is not reached.
      stream.close();
    }

    // Builds the cursor when fewer rows than the buffer threshold arrived, including zero rows,
    // where every column becomes STRING.
    build();

    table.flush();
  }

  /** Whether every column holds text only, as read so far. */
  public boolean isStringOnly() {
    // With no paths the array is empty and the method returns true.
    for (DataType2 columnType : columnTypes) {
      if (columnType != DataType2.STRING) {
        return false;
      }
    }
    return true;
  }

  private void widenColumnTypes(List row) {
    // Relies on the row length matching columnTypes, which addRow checks against results (one
    // entry per registered path).
    for (int nodeIndex = 0; nodeIndex < row.size(); nodeIndex++) {
      columnTypes[nodeIndex] = widenType(columnTypes[nodeIndex], row.get(nodeIndex));
    }
  }

  /**
   * A null item keeps the current type, the first non-null item sets it, and after that
   * DataType2.widen merges the two types.
   */
  private DataType2 widenType(DataType2 currentType, Object newItem) {
    if (newItem == null) {
      return currentType;
    } else if (currentType == null) {
      return typeOf(newItem);
    }

    DataType2 itemType = typeOf(newItem);
    assert itemType != null;

    return DataType2.widen(currentType, itemType);
  }

  /**
   * Only Double, Long and String are accepted; any other class, for example Boolean, throws
   * IllegalArgumentException.
   */
  private DataType2 typeOf(Object newItem) {
    if (newItem == null) {
      return null;
    }

    Class newItemClass = newItem.getClass();

    if (newItemClass == Double.class) {
      return DataType2.DOUBLE;
    } else if (newItemClass == Long.class) {
      return DataType2.LONG;
    } else if (newItemClass == String.class) {
      return DataType2.STRING;
    } else {
      throw new IllegalArgumentException(messages[0] + newItemClass.getCanonicalName());
    }
  }

  @Override
  public void addRow(List row) throws IOException {
    // Each row must hold exactly one value per registered path; a mismatch throws before any state
    // changes.
    if (row.size() != results.size()) {
      throw new IllegalArgumentException(messages[3]
                                         + row.size() + messages[4]
                                         + results.size());
    }
    if (table == null) {
      widenColumnTypes(row);
      pendingRows.add(row);

      // Once the buffer reaches the Grid.DEFAULT size, the cursor is built with types taken from
      // the buffered rows only.
      if (pendingRows.size() == Grid.DEFAULT.getValue()) {
        build();
      }
    } else {
      // Column types are fixed once the cursor exists, so each value is converted to them before
      // setItems.
      coerceRow(row);
      table.setItems(row);
    }
    if (remaining != null) {
      remaining--;
    }

  }

  private void build() throws IOException {
    // Called from both addRow and parse; only the first call creates the cursor.
    if (table == null) {
      List<FieldMeta> fields = new ArrayList<>();
      for (int nodeIndex = 0; nodeIndex < paths.size(); nodeIndex++) {
        if (columnTypes[nodeIndex] == null) {
          // If no values were ever found for this column, we'll assume string.
          columnTypes[nodeIndex] = DataType2.STRING;
        }

        fields.add(new FieldMeta(paths.get(nodeIndex).fieldName, columnTypes[nodeIndex], ExtendedMetaUtils.ofSourceKey(sourceName)));
      }

      table = ModelFactory2.openReader(cacheManager, fields);
      table.setListener(ProcessingPolicy.ALWAYS_AND_FIX_SILENTLY);

      // Buffered rows were widened before the final types were settled, so each row is converted
      // in place before writeAll.
      for (List row : pendingRows) {
        coerceRow(row);
      }

      table.writeAll(pendingRows);
      // Clearing releases the buffered rows; later rows go straight to the cursor.
      pendingRows.clear();
    }
  }

  /**
   * Coerce a parsed tuple to the table's internal implementation types, so we
   * can load something that's not homogeneous like JSON often is.
   * <p>
   * Values whose type differs from the column type get converted, and un-parseables are set to null.
   */
  private void coerceRow(List row) {
    // Rows are edited in place: a mismatched value is removed and its converted form inserted at
    // the same index. For example, under a LONG column "42" becomes 42L and "abc" becomes null;
    // under a STRING column 7L becomes "7".
    for (int nodeIndex = 0; nodeIndex < columnTypes.length; nodeIndex++) {
      DataType2 columnType = columnTypes[nodeIndex];
      Object oldItem = row.get(nodeIndex);

      // Nulls and values that already match the column type are left as they are.
      if (oldItem == null || columnType == typeOfClass(oldItem.getClass())) {
        continue;
      }

      Object stringValue = row.remove(nodeIndex);
      try {
        switch (columnType) {
          case LONG:
            row.add(nodeIndex, Long.valueOf(stringValue.toString()));
            break;
          case DOUBLE:
            row.add(nodeIndex, Double.valueOf(stringValue.toString()));
            break;
          case STRING:
            row.add(nodeIndex, stringValue.toString());
            break;
          default:
            // Noop; should be unreachable
        }
      } catch (NumberFormatException ignored) {
        // If it couldn't be parsed, set it to null.
        row.add(nodeIndex, null);
      }
    }
  }

  /**
   * Maps an exact value class to its column type; any class other than String, Double or Long
   * throws IllegalArgumentException.
   */
  private static DataType2 typeOfClass(Class newClass) {
    if (newClass == String.class) {
      return DataType2.STRING;
    } else if (newClass == Double.class) {
      return DataType2.DOUBLE;
    } else if (newClass == Long.class) {
      return DataType2.LONG;
    } else {
      throw new IllegalArgumentException(messages[2] + newClass.getCanonicalName());
    }
  }

  /**
   * Create a node representing a single element in a JSON path.
   */
  @Override
  protected JsonValueConverter createNode(String pathElement) {
    // An empty path element yields a TreeWalker2; any other element yields a NamedTreeWalker for
    // that name.
    if ("".equals(pathElement)) {
      return new TreeWalker2(this);
    } else {
      return new NamedTreeWalker(this, pathElement);
    }
  }

  /**
   * Requires a built cursor. Returns null when the cursor yields no rows for the position.
   * Otherwise the rows are paired with the position's start offset plus the DataTable column
   * count, divided by the cursor's total count through Errors.safeDivide.
   */
  public WeightedKey resolve(Position2 context) throws IOException {
    DataTable rows = table.readRows(context);

    if (rows == null) {
      return null;
    }

    long rowsSoFar = context.getStartOffset() + rows.getColumnCount();
    return new WeightedKey(rows, Errors.safeDivide(rowsSoFar, table.getCount()));
  }

  public DataCursor getTable() {
    return table;
  }

  public void finish() {
    // The cursor is reset only when one exists, but the task queue is started either way.
    if (table != null) {
      table.reset();
    }
    cacheManager.start();
  }

}
