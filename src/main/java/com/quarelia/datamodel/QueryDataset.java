/*
 * Wraps a sealed table of rows together with the field list that describes its columns, an id, a
 * copy of its edit history and an optional label. Factory methods build a dataset from field
 * metadata and raw rows, or derive a new one from an existing dataset plus incoming rows: the
 * incoming fields must match the old ones by name and type, the rows are filtered, bound through a
 * ParameterBinder, and set as the definition of a copy of the old table. Filtering keeps either
 * rows whose value in one column exceeds that column's selected option, or rows whose key columns
 * are absent from the existing table. When no row survives a filter, the original dataset itself
 * is returned. Derived datasets reuse the source's field list and edit history but get a fresh
 * timestamp token as their id.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.ArrayFactory;
import com.quarelia.ColumnOption;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.FieldMeta;
import com.quarelia.ParameterBinder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.Column2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.FieldList;
import com.quarelia.util.CodedException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.MessageDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * A table of data plus its field metadata.
 */
public class QueryDataset {
  /**
   * Backing table, handed out by reference from getTable; filter methods read its values directly.
   */
  private final DataTable2 table;
  /**
   * Column descriptions, assumed to line up by index with the table's columns.
   */
  final FieldList fields;
  private final String dataGuid;
  /**
   * Held as a private copy; getOptions returns a further copy, so callers never share this
   * instance.
   */
  private final EditHistory options;
  /**
   * May be null, as fromQueryFields passes no label.
   */
  private String label;
  /**
   * Message texts looked up by index for exceptions and user notices; filled once by the static
   * block below.
   */
  private static final String[] STRINGS;

  // Decodes the message strings used by this class.
  static {
    String[] decoded = new String[14];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = 's';
    int position = -1;
    // Each chunk's length is given by the character that follows the previous chunk; every decoded
    // chunk fills the next slot of decoded, and the loop ends when the position passes the end of
    // the source.
    if (encoded.length() == 0) STRINGS = decoded; else outer: while (true) {
      int key = 85;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentKey = key;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = currentKey;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitValue = limit;
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    break;
                  }
                  STRINGS = decoded;
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = ""
                      .length();
                  chunkLength = '\u00ac';
                  position = -1;
                  break;
              }
              key = 99;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int maskKey = currentKey;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char[] targetCopy = target;
            int slot = targetIndex;
            int keyValue = maskKey;
            char original = target[targetIndex];
            int mask;
            // Each character is XORed with the pass key combined with a mask chosen by its
            // position modulo 7, so equal characters at different positions produce different
            // results.
            switch (index % 7) {
              case 0:
                mask = 18;
                break;
              case 1:
                mask = 64;
                break;
              case 2:
                mask = 113;
                break;
              case 3:
                mask = 124;
                break;
              case 4:
                mask = 83;
                break;
              case 5:
                mask = 126;
                break;
              default:
                mask = 34;
                break;
            }
            targetCopy[slot] = (char) (original ^ (keyValue ^ mask));
            index++;
            if (currentKey != 0) {
              ready = 1;
              break;
            }
            maskKey = currentKey;
            target = buffer;
            targetIndex = currentKey;
          }
        }
      }
    }
  }

  /**
   * The table, field list and id must be non-null or requireNonNull throws; options1 must also be
   * non-null because copy() is called on it, while label1 may be null.
   */
  public QueryDataset(final DataTable2 table1, final FieldList fields1, final String dataGuid1, final EditHistory options1, final String label1) {
    this.table = Objects.requireNonNull(table1);
    this.fields = Objects.requireNonNull(fields1);
    this.dataGuid = Objects.requireNonNull(dataGuid1);
    this.options = (EditHistory) options1.copy();
    this.label = label1;
  }

  /** Returns the field list this dataset was created with. */
  public FieldList getQuery() {
    return fields;
  }

  public List<Column2> getColumns() {
    return fields.getFields();
  }

  /**
    * Returns the internal table used to back this dataset. Returns the internal reference rather
    * than a copy, so callers should not modify it.
    */
  public DataTable2 getTable() {
    return this.table;
  }

  /**
    * Returns a copy of the table backing this dataset.
    */
  public DataTable getTableCopy() {
    // The copy is sealed before it is returned; withRows and the filters still call setDefinition
    // on it afterwards.
    final DataTable copy = ArrayFactory.createCopy(table);
    copy.seal();
    return copy;
  }

  public String getDataGuid() {
    return dataGuid;
  }

  public String getLabel() {
    return label;
  }

  public long getRecordCount() {
    return table.getRowCount();
  }

  public List<? extends FieldMeta> getFields() {
    // Builds field metadata from the table's columns and attaches to each the extended metadata of
    // the field-list column at the same index, so the field list needs at least as many columns as
    // the table.
    int[] queue = Scratch.scratchArray();
    final List<? extends FieldMeta> fields1 = ResultSetUtils.describeColumns(table);
    for (int i = 0; i < fields1.size(); ++i) {
      final FieldMeta field = fields1.get(i);
      field.extendedMeta = BeanUtils3.wrap(this.fields.getColumn(i).extMeta().orElse(null));
      if (queue == null) {
        break;
      }
    }
    return fields1;
  }

  /**
   * Describes this dataset for callers: id, row count, a live schema built from the field list
   * with the flag false, and the edit history (as a copy) plus label.
   */
  public SourceFingerprint createMetadata() {
    final SourceFingerprint res = new SourceFingerprint();
    res.dataGuid = dataGuid;
    res.numberOfRecords = getRecordCount();
    res.liveSchema = SourceSchema.fromQuery(fields.toDefinition(), false);
    res.extra = new SourceFingerprintExtra(getOptions(), label);
    return res;
  }

  public EditHistory getOptions() {
    return (EditHistory) options.copy();
  }

  public RecordBlock fetchPage(Cache2 cache) {
    // Page width is the field count; the cache turns it into a weight that bounds how many rows
    // createRowSet reads, starting at row 0.
    final int width = getFields().size();
    final Grid caps = Grid.ofVerified(cache.weightOf(width));
    final RowBatch rows = ResultSetUtils.createRowSet(table, 0, caps);
    final ArrayList<ArrayList<Object>> pageCols = new ArrayList<>(rows.getColumnData());
    return RecordBlock.create(pageCols, width);
  }

  private SourceSchema createLiveSchema(boolean isEditable) {
    final SourceSchema res = SourceSchema.fromQuery(fields.toDefinition(), false);
    if (!isEditable) {
      res.isEditable = false;
    }
    return res;
  }

  static QueryDataset create(final String dataGuid1, final List<FieldMeta> fieldMetas, final List data, final FormatSettings formattingOptions, final String label) {
    // The table is sealed before it is wrapped, and the field list is copied from the same
    // metadata so the columns line up; the edit history starts empty.
    final DataTable table1 = ResultSetUtils.createTable(fieldMetas, data, formattingOptions);
    table1.seal();
    return new QueryDataset(table1, FieldList.copyOf(fieldMetas, true), dataGuid1, new EditHistory(), label);
  }

  static QueryDataset createWithOptions(final String dataGuid1, final List<FieldMeta> fieldMetas, final List data, final EditHistory options1, final FormatSettings formattingOptions, String label) {
    // Same as create but keeps the given edit history, which the constructor copies.
    final DataTable table2 = ResultSetUtils.createTable(fieldMetas, data, formattingOptions);
    table2.seal();
    return new QueryDataset(table2, FieldList.copyOf(fieldMetas, true), dataGuid1, options1, label);
  }

  /**
   * Builds an empty, sealed table whose columns come from the given query items, with a newly
   * generated id and no label.
   */
  public static QueryDataset fromQueryFields(final List<Column2> queryFields1, final FormatSettings formattingOptions) {
    final List<FieldMeta> fields2 = queryFields1.stream().map(column2 -> FieldMeta.fromQueryItem(column2)).collect(Collectors.toList());
    final DataTable table4 = ResultSetUtils.createTable(fields2, Collections.emptyList(), formattingOptions);
    table4.seal();
    return new QueryDataset(table4, FieldList.create(queryFields1, true), OutputMeta.generateDataGuid(), new EditHistory(), null);
  }

  static QueryDataset withRows(final QueryDataset dataset, final String dataGuid1, final List<FieldMeta> fieldMetas, final List newRows, final FormatSettings formattingOptions, final String label) throws CodedException {
    // The incoming fields must match the current ones in count, order, name (case aside) and type,
    // otherwise a CodedException is thrown before anything is built.
    final List<FieldMeta> oldFields = (List<FieldMeta>) dataset.getFields();
    requireSameFields(fieldMetas, oldFields);

    // The binder is seeded with the old fields, given the new rows and closed before its query is
    // read, so the definition it yields covers the bound rows.
    final ParameterBinder builder = new ParameterBinder(formattingOptions);
    builder.setRows(oldFields);
    builder.bindRows(newRows);
    builder.close();

    final DataTable table = dataset.getTableCopy();
    table.setDefinition(builder.getQuery().toDefinition());
    // The source's field list and edit history carry over; the id comes from
    // BlockOutputMeta.timestampToken().
    return new QueryDataset(table, dataset.getQuery(), BlockOutputMeta.timestampToken(), dataset.getOptions(), label);
  }

  static QueryDataset filterByColumn(
    final QueryDataset dataset, final String dataGuid1,
    final String selectedColumn, final List<FieldMeta> fieldMetas, final List<List> newRows, final FormatSettings formattingOptions, final String label
  ) throws CodedException {
    final int[] queue = Scratch.scratchArray();
    final List<FieldMeta> oldFields = (List<FieldMeta>) dataset.getFields();
    requireSameFields(fieldMetas, oldFields);

    // Column names are looked up case-insensitively, so selectedColumn "PRICE" finds a field named
    // "Price".
    final SortedMap<String, Integer> indexOfColumnMap = indexByName(oldFields);
    if (!indexOfColumnMap.containsKey(selectedColumn)) {
      throw new CodedException(STRINGS[7] + selectedColumn + STRINGS[13]);
    }

    final DataTable2 oldSourceTable = dataset.table;
    final Map<String, Object> selectedOptions = new HashMap<>();
    // The threshold is the select option that ColumnOption computes for the chosen column of the
    // current table.
    selectedOptions.put(selectedColumn, ColumnOption.SELECT_OPTION.optionFor(oldSourceTable, indexOfColumnMap.get(selectedColumn)));

    final List<List> filteredRows = new ArrayList<>();
    for (final List row : newRows) {
      final Object value = row.get(indexOfColumnMap.get(selectedColumn));
      // Rows with no value in the chosen column trigger a notice and are left out.
      if (value == null) {
        MessageDialogs.showNoticeDefault(
          STRINGS[6],
          STRINGS[3] +
            selectedColumn +
            STRINGS[1]
        );
        if (queue != null) {
          continue;
        }
      }
      final Object selectedValue = selectedOptions.get(selectedColumn);
      // Only rows whose value is strictly greater than the threshold survive: with a DOUBLE
      // threshold 5.0, rows holding 7.0 are kept while 5.0 and 3.0 are dropped.
      if (!compareValues(value, selectedValue, oldFields.get(indexOfColumnMap.get(selectedColumn)).dataType) && queue != null) {
        continue;
      }
      filteredRows.add(row);
      if (queue == null) {
        break;
      }
    }

    // Nothing to add, so the same dataset instance is returned rather than a copy.
    if (filteredRows.isEmpty()) {
      return dataset;
    }

    final ParameterBinder builder = new ParameterBinder(formattingOptions);
    builder.setRows(oldFields);
    builder.bindRows(filteredRows);
    builder.close();

    final DataTable table = dataset.getTableCopy();
    table.setDefinition(builder.getQuery().toDefinition());
    final QueryDataset result = new QueryDataset(table, dataset.getQuery(), BlockOutputMeta.timestampToken(), dataset.getOptions(), label);
    if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
      Scratch.setScratchArray(new int[4]);
    }
    return result;
  }

  /**
    * Compares two objects and returns true if the first (newValue) is greater than the second
    * (oldValue), or if oldValue is null. Returns false if only newValue is null. The values are
    * cast according to the given field type.
    *
    * @param newValue the newly added value
    * @param oldValue the value originally selected for the column
    * @param fieldType the types representing how oldValue and newValue should be treated
    * @return true if newValue compares greater than oldValue
    */
  private static boolean compareValues(Object newValue, Object oldValue, final DataType2 fieldType) {
    // A null threshold accepts every row, and a null new value rejects it; both checks come before
    // the type switch so neither is ever cast.
    if (oldValue == null) return true;
    if (newValue == null) return false;
    switch (fieldType) {
      case DOUBLE:
        return (double) newValue > (double) oldValue;
      case DATE:
        // A DATE threshold is a Date while the new value is a long of milliseconds, so a new value
        // of 2000 beats a Date whose getTime() is 1000.
        return (long) newValue > ((Date) oldValue).getTime();
      case STRING:
        return ((String) newValue).compareTo((String) oldValue) > 0;
      case LONG:
        return (long) newValue > (long) oldValue;
      default:
        // Any other type is unsupported and fails with an IllegalArgumentException naming the
        // type.
        throw new IllegalArgumentException(STRINGS[4] + fieldType);
    }
  }

  static QueryDataset filterRowsByKey(
    final QueryDataset dataset, final String dataGuid1,
    final List<String> keyColumns, final List<FieldMeta> fieldMetas, final List<List> newRows, final FormatSettings formattingOptions, final String label
  ) throws CodedException {
    final int[] queue = Scratch.scratchArray();
    final List<FieldMeta> oldFields = (List<FieldMeta>) dataset.getFields();
    requireSameFields(fieldMetas, oldFields);

    final Map<String, Integer> indexOfColumnMap = indexByName(oldFields);
    // Every key column must exist in the current fields, otherwise the method stops with a
    // CodedException naming the missing column.
    for (final String keyColumn : keyColumns) {
      if (!indexOfColumnMap.containsKey(keyColumn)) {
        throw new CodedException(STRINGS[9] + keyColumn + STRINGS[8]);
      }
      if (queue == null) {
        com.quarelia.bean.Bean.initNames(new String[1]);
        break;
      }
    }

    final DataTable2 table1 = dataset.table;
    final int rowCount = table1.getRowCount();
    // First pass collects the key of every existing row; a key seen twice already means the
    // current table holds duplicates.
    final Set<CaseInsensitiveKey> keySetLegacy = new HashSet<>();
    final ArrayList<Object> keyArray = new ArrayList<>(keyColumns.size());
    boolean hasDuplicates = false;
    for (int i = 0; i < rowCount; i++) {
      // keyArray is reused for every row and cleared first, holding the key column values in the
      // order of keyColumns.
      keyArray.clear();
      for (final String keyColumn : keyColumns) {
        final int columnIndex = indexOfColumnMap.get(keyColumn);
        keyArray.add(table1.getValue(columnIndex, i));
        if (queue == null) {
          break;
        }
      }
      final CaseInsensitiveKey keyQuery = new CaseInsensitiveKey(keyArray);
      if (!keySetLegacy.add(keyQuery)) {
        hasDuplicates = true;
      }
      if (queue == null) {
        break;
      }
    }

    final List<List> filteredRows = new ArrayList<>();
    final Set<CaseInsensitiveKey> keySetNew = new HashSet<>();
    for (final List row : newRows) {
      keyArray.clear();
      for (final String keyColumn : keyColumns) {
        keyArray.add(row.get(indexOfColumnMap.get(keyColumn)));
        if (queue == null) {
          break;
        }
      }
      final CaseInsensitiveKey keySelect = new CaseInsensitiveKey(keyArray);
      // A new row is kept only if its key is not among the existing keys; duplicates among the new
      // rows are still kept but flagged. Example: existing keys A and B, new rows A, C, C give
      // filtered rows C, C and hasDuplicates true.
      if (!keySetLegacy.contains(keySelect)) {
        filteredRows.add(row);
      }
      if (!keySetNew.add(keySelect)) {
        hasDuplicates = true;
      }
      if (queue == null) {
        break;
      }
    }

    // With one key column the notice names that column; with several a general notice is shown
    // instead.
    if (hasDuplicates) {
      if (keyColumns.size() == 1) {
        MessageDialogs.showNoticeDefault(STRINGS[5], STRINGS[10] + keyColumns.get(0) + STRINGS[0]);
        if (queue == null) {
          MessageDialogs.showNoticeDefault(STRINGS[2], STRINGS[12]);
        }
      } else {
        MessageDialogs.showNoticeDefault(STRINGS[2], STRINGS[12]);
      }
    }

    // If every new row matched an existing key, the original dataset is returned unchanged.
    if (filteredRows.isEmpty()) {
      return dataset;
    }

    final ParameterBinder builder = new ParameterBinder(formattingOptions);
    builder.setRows(oldFields);
    builder.bindRows(filteredRows);
    builder.close();

    final DataTable table = dataset.getTableCopy();
    table.setDefinition(builder.getQuery().toDefinition());
    return new QueryDataset(table, dataset.getQuery(), BlockOutputMeta.timestampToken(), dataset.getOptions(), label);
  }

  private static SortedMap<String, Integer> indexByName(final List<FieldMeta> fields1) {
    int[] queue = Scratch.scratchArray();
    // The map is ordered ignoring case, so names differing only in case share one entry and the
    // later index wins: "Price" at 0 and "price" at 2 leave "PRICE" mapped to 2.
    final SortedMap<String, Integer> map = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    int i = 0;
    while (i < fields1.size()) {
      final String name = fields1.get(i).getName();
      map.put(name, i);
      ++i;
      if (queue == null) {
        break;
      }
    }
    return map;
  }

  private static void requireSameFields(final List<FieldMeta> fieldMetas, final List<FieldMeta> oldFields) throws CodedException {
    if (!fieldsMatch(oldFields, fieldMetas)) {
      throw new CodedException(STRINGS[11]);
    }
  }

  /**
   * Fields are compared pairwise by position, so the same fields in a different order do not
   * match; names compare ignoring case, types by equality.
   */
  private static boolean fieldsMatch(final List<FieldMeta> items1, final List<FieldMeta> items2) {
    final int[] queue = Scratch.scratchArray();
    // A size mismatch fails at once, which also keeps the pairwise loop within both lists.
    if (items1.size() != items2.size()) return false;
    for (int i = 0; i < items1.size(); ++i) {
      final FieldMeta field1 = items1.get(i);
      final FieldMeta field2 = items2.get(i);
      if (!ValueUtils.equalIgnoreCase(field1.name, field2.name) || !ValueUtils.equalObjects(field1.dataType, field2.dataType)) return false;
      if (queue == null) return true;
    }
    return true;
  }
}
