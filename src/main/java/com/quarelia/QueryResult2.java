/*
 * Builds the REST answer to a table query and prints a short summary of it. fromQuery turns the
 * query output's schema into columns and, depending on the retrieve mode and row limit, fills
 * rows, sample_rows or error, plus a comment. It uses toRows to turn positional records into
 * name-keyed maps with dates formatted. Message text comes from the MESSAGES table, which the
 * static block fills once through unpackMessages and decodeMessage before any method can use it.
 * The remaining methods give field-by-field equality, a hash and copies of the nested query and
 * lists.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.TableQueryOutput;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ThrowingConsumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Query results in rest api.
 */
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class QueryResult2 extends AbstractEmptyBean
{
  /**
   * The query being answered.
   */
  public QueryStep query;
  /**
   * The resulting columns
   */
  public ArrayList<ColumnSchema> columns;
  /**
   * Total rows in the result set, even if truncated to return a maximum number.
   * May be null.
   */
  public Long total_row_count;
  /**
   * All rows in the result set (unless exceeds max allowed, in which case it will not be present)
   */
  @RestFieldOptions({String.class, Double.class, Long.class, Boolean.class})
  public ArrayList<LinkedHashMap<String, Object>> rows;
  /**
   * A subset of the entire result set (the first 10 rows), provided instead of rows when there are too many rows to return.
   */
  @RestFieldOptions({String.class, Double.class, Long.class, Boolean.class})
  public ArrayList<LinkedHashMap<String, Object>> sample_rows;
  /**
   * Optional comment regarding the results
   */
  public String comment;
  /**
   * Optional error that prevented the query result from being returned.
   *
   * If present, no rows are returned.
   */
  public String error;

  /** Encoded message texts, decoded once when the class loads. */
  private static final String[] MESSAGES;

  static {
    // The array size fixes how many messages fit, and the second call starts writing at the count
    // the first call returned.
    String[] messages = new String[13];
    int count = unpackMessages("", 6, 21, messages, 0);
    unpackMessages("", 11, 23, messages, count);
    MESSAGES = messages;
  }

  // Entries are length-prefixed, except the first, whose length is passed in
  private static int unpackMessages(String packed, int firstLength, int key, String[] out, int count) {
    int length = packed.length();
    int entryLength = firstLength;
    int pos = 0;
    // Each pass decodes one entry of entryLength chars; the char right after the entry holds the
    // next entry's length as a raw char value, so every entry after the first costs one extra
    // char.
    if (packed.length() == 0) return count; else while (true) {
      out[count++] = decodeMessage(packed.substring(pos, pos + entryLength), key);
      pos += entryLength;
      if (pos >= length) {
        return count;
      }
      entryLength = packed.charAt(pos);
      pos++;
    }
  }

  private static String decodeMessage(String encoded, int key) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    do {
      int mask;
      // The mask repeats with a period of seven positions, so characters i and i+7 use the same
      // mask.
      switch (i % 7) {
        case 0:
          mask = 47;
          break;
        case 1:
          mask = 66;
          break;
        case 2:
          mask = 51;
          break;
        case 3:
          mask = 9;
          break;
        case 4:
          mask = 94;
          break;
        case 5:
          mask = 46;
          break;
        default:
          mask = 33;
          break;
      }
      // XOR with key ^ mask is its own inverse, so applying the same key twice restores the input.
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  public QueryResult2() {
    // Starting with an empty list lets fromQuery add columns and writeSummary call columns.size()
    // without a null check.
    columns = new ArrayList<ColumnSchema>();
  }

  public static QueryResult2 fromQuery(QueryStep query, RetrieveMode mode, TableQueryOutput qo, Long totalRowCount, int maxRows, FormatSettings formatSettings) {

    QueryResult2 qr2 = new QueryResult2();
    qr2.query = query;
    // There is one column per schema field, in schema order, which is also the order toRows uses
    // to read each record.
    for (SchemaField sf : qo.schema.fields) {
      ColumnSchema s = ColumnSchema.fromQuery(sf, false);
      qr2.columns.add(s);
    }

    qr2.total_row_count = totalRowCount;

    // Modes are compared with ==, so null or any other mode falls through to the last branch and
    // gets only a comment and no rows.
    if (mode == RetrieveMode.FULL) {
      // The limit tests the records actually returned, not totalRowCount. For example, 150 records
      // with maxRows 100 give an error and no rows.
      if (qo.records.size() > maxRows) {
        // A null totalRowCount is concatenated as the text null.
        qr2.error = MESSAGES[6] + totalRowCount + MESSAGES[1] + maxRows + "";
        return qr2;
      }

      qr2.rows = toRows(qo.schema, qo.records, formatSettings);
      qr2.comment = MESSAGES[8] + totalRowCount + MESSAGES[2];
      return qr2;
    }

    if (mode == RetrieveMode.SAMPLE) {
      if (qo.records.size() > maxRows) {
        // Only the first 10 records are converted. subList(0, 10) needs at least 10 records, which
        // records.size() > maxRows ensures only when maxRows is 9 or more.
        qr2.sample_rows = toRows(qo.schema, qo.records.subList(0, 10), formatSettings);
        qr2.comment = MESSAGES[7] + maxRows + MESSAGES[10];
        if (totalRowCount!=null) {
          // Reports how many rows were left out: with totalRowCount 500 and maxRows 100, this
          // appends 400.
          qr2.comment += " " + (totalRowCount - maxRows) + MESSAGES[12];
        }
        return qr2;
      } else {
        // Within the limit, SAMPLE returns every record in rows, the same as FULL.
        qr2.rows = toRows(qo.schema, qo.records, formatSettings);
        qr2.comment = MESSAGES[5];
        return qr2;
      }
    }

    qr2.comment = MESSAGES[9];
    return qr2;
  }

  private static ArrayList<LinkedHashMap<String, Object>> toRows(SchemaFieldsQueryOutput schema, List<ArrayList<Object>> records, FormatSettings formatSettings) {
    ArrayList<LinkedHashMap<String, Object>> rows = new ArrayList<>(records.size());
    for (ArrayList<Object> record : records) {
      LinkedHashMap<String, Object> row = new LinkedHashMap<>();
      // Records are read by position against the schema, so each record needs at least as many
      // values as there are fields. Extra values are ignored, and a duplicate field name keeps its
      // first position but takes the later value.
      for (int i = 0; i < schema.fields.size(); i++) {
        SchemaField s = schema.fields.get(i);
        Object val = record.get(i);

        // Only java.util.Date values are rewritten, as text from DateUtils.formatDate using the
        // field and settings; other values, null included, pass through unchanged.
        if (val instanceof Date) {
          val = DateUtils.formatDate((Date) val, s, formatSettings);
        }
        row.put(s.name, val);
      }
      rows.add(row);
    }

    return rows;
  }

  public void writeSummary(ThrowingConsumer<String, IntegrationException> printStream, FormatSettings formatSettings) throws IntegrationException {

    // A missing consumer makes the summary a no-op rather than an error.
    if (printStream == null) {
      return;
    }

    // Without a total row count, only the error is printed, and only if one is present. With a
    // count, the count line is printed and any error is not.
    if (total_row_count == null) {
      if (error != null) {
        printStream.accept(MESSAGES[4] + error);
      }
      return;
    }
    // columns must be non-null here. The default constructor guarantees that, but copying a bean
    // whose columns were null does not.
    printStream.accept(
      MESSAGES[0] + total_row_count + MESSAGES[11] + columns.size() + MESSAGES[3]
    );

  }

  @Override
  @MethodAnnotation
  public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
    // The caller must pass a QueryResult2, or the cast throws ClassCastException. The filter is
    // handed down to the nested query and list comparisons.
    QueryResult2 other = (QueryResult2) obj;
    if (query != other.query && (query == null || other.query == null
        || !BeanUtils3.beansEqual(query, other.query, filterForNested))) {
      return false;
    }
    // Lists must be of the same runtime class before their contents are compared.
    if (columns != other.columns && (columns == null || other.columns == null
        || columns.getClass() != other.columns.getClass()
        || !BeanUtils3.deepEquals(columns, other.columns, filterForNested))) {
      return false;
    }
    if (total_row_count != other.total_row_count && (total_row_count == null || other.total_row_count == null
        || !total_row_count.equals(other.total_row_count))) {
      return false;
    }
    if (rows != other.rows && (rows == null || other.rows == null || rows.getClass() != other.rows.getClass()
        || !BeanUtils3.deepEquals(rows, other.rows, filterForNested))) {
      return false;
    }
    if (sample_rows != other.sample_rows && (sample_rows == null || other.sample_rows == null
        || sample_rows.getClass() != other.sample_rows.getClass()
        || !BeanUtils3.deepEquals(sample_rows, other.sample_rows, filterForNested))) {
      return false;
    }
    if (comment != other.comment && (comment == null || other.comment == null || !comment.equals(other.comment))) {
      return false;
    }
    if (error != other.error && (error == null || other.error == null || !error.equals(other.error))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean fieldsEqual(Bean obj) {
    QueryResult2 other = (QueryResult2) obj;
    // Unlike the filtered version, this compares the nested query with its own fieldsEqual and the
    // lists with listsEqual, so no filter applies.
    if (query != other.query
        && (query == null || other.query == null || !query.fieldsEqual((Bean) other.query))) {
      return false;
    }
    if (columns != other.columns && (columns == null || other.columns == null
        || columns.getClass() != other.columns.getClass() || !BeanUtils3.listsEqual(columns, other.columns))) {
      return false;
    }
    if (total_row_count != other.total_row_count && (total_row_count == null || other.total_row_count == null
        || !total_row_count.equals(other.total_row_count))) {
      return false;
    }
    if (rows != other.rows && (rows == null || other.rows == null || rows.getClass() != other.rows.getClass()
        || !BeanUtils3.listsEqual(rows, other.rows))) {
      return false;
    }
    if (sample_rows != other.sample_rows && (sample_rows == null || other.sample_rows == null
        || sample_rows.getClass() != other.sample_rows.getClass()
        || !BeanUtils3.listsEqual(sample_rows, other.sample_rows))) {
      return false;
    }
    if (comment != other.comment && (comment == null || other.comment == null || !comment.equals(other.comment))) {
      return false;
    }
    if (error != other.error && (error == null || other.error == null || !error.equals(other.error))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Folds the seven fields in declaration order with multiplier 31, with a null field adding 0.
    return ((((((1 * 31 + (query == null ? 0 : query.hashCode())) * 31 + (columns == null ? 0 : columns.hashCode()))
        * 31 + (total_row_count == null ? 0 : total_row_count.hashCode())) * 31
        + (rows == null ? 0 : rows.hashCode())) * 31 + (sample_rows == null ? 0 : sample_rows.hashCode())) * 31
        + (comment == null ? 0 : comment.hashCode())) * 31 + (error == null ? 0 : error.hashCode());
  }

  public QueryResult2(QueryResult2 copyFrom, CopyMarker marker) {
    super(copyFrom, null);
    // The query gets a new QueryStep through its copy constructor and each list is passed to
    // ListCopier.copy, with null staying null. Long and String values are immutable, so sharing
    // them is enough.
    query = copyFrom.query == null ? null : new QueryStep(copyFrom.query, null);
    columns = copyFrom.columns == null ? null : ListCopier.copy(copyFrom.columns);
    total_row_count = copyFrom.total_row_count;
    rows = copyFrom.rows == null ? null : ListCopier.copy(copyFrom.rows);
    sample_rows = copyFrom.sample_rows == null ? null : ListCopier.copy(copyFrom.sample_rows);
    comment = copyFrom.comment;
    error = copyFrom.error;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(QueryResult2 copyFrom) {
    // Overwrites every field of this bean with the source's values, after the superclass copies
    // its own state.
    super.copyFieldsFrom(copyFrom);
    query = copyFrom.query == null ? null : new QueryStep(copyFrom.query, null);
    columns = copyFrom.columns == null ? null : ListCopier.copy(copyFrom.columns);
    total_row_count = copyFrom.total_row_count;
    rows = copyFrom.rows == null ? null : ListCopier.copy(copyFrom.rows);
    sample_rows = copyFrom.sample_rows == null ? null : ListCopier.copy(copyFrom.sample_rows);
    comment = copyFrom.comment;
    error = copyFrom.error;
  }

  @Override
  @MethodAnnotation
  public Bean deepCopy() {
    return new QueryResult2(this, null);
  }

}
