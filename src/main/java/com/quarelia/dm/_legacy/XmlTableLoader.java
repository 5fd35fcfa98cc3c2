/*
 * Loads report data from an XML API into a DataTable, one request per form request, and joins the
 * resulting tables into one. applyEncoded walks the form requests in order and reports progress.
 * For each request that has items, fetchRows issues a GET, turns every row element into a
 * field-name-to-text map through parseRow, and builds a table whose header is the union of all
 * field names. The first such table becomes the result, and later tables are joined onto it on
 * their columns that are not the request's entity names. applyFormats then converts selected
 * columns and normalizes column names in the final table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable;
import com.quarelia.FieldCompareCondition;
import com.quarelia.JoinConfig;
import com.quarelia.RecordJoiner;
import com.quarelia.TableBuilder;
import com.quarelia.bean.Bean;
import com.quarelia.conversion.ColumnConverter;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Locales;
import com.quarelia.util.TaskException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Texts;
import com.quarelia.util.ValueUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlTableLoader extends XmlApiClient {
  /**
   * Texts used by position: 1 for an empty request list, 4 as the row element tag, 2 as the date
   * field name, 0 as the prefix of the date parse error, and 3 as the name fragment that triggers
   * column conversion.
   */
  private static final String[] messages;
  static {
    String[] strings = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int partLength = 21;
    int offset = -1;
    int seed = 62;
    boolean secondPart = false;
    if (packed.length() > 0) while (true) {
        offset++;
        char[] chars = packed.substring(offset, offset + partLength).toCharArray();
        int length = chars.length;
        int index = 0;
        // a string of at most one character is decoded once before the bounds check
        boolean decodeFirst = length <= 1;
        while (decodeFirst || index < length) {
            decodeFirst = false;
            int key;
            switch (index % 7) {
                case 0: { key = 19; break; }
                case 1: { key = 19; break; }
                case 2: { key = 105; break; }
                case 3: { key = 90; break; }
                case 4: { key = 21; break; }
                case 5: { key = 10; break; }
                default: { key = 52; break; }
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
        }
        strings[count++] = new String(chars).intern();
        if ((offset += partLength) < packedLength) {
            partLength = packed.charAt(offset);
        } else if (!secondPart) {
            // the remaining strings come from a second packed string with another seed
            packed = "";
            packedLength = packed.length();
            partLength = 2;
            offset = -1;
            seed = 23;
            secondPart = true;
        } else {
            break;
        }
    }
    messages = strings;
  }
  
    public static DataTable applyEncoded(final TaskNode task, final FormatSettings formatSettings, final String dataLabel, final ParsedElement xml, final List<AbstractFormRequest> frList) throws TaskException, IOException {
      int[] cursorState = NamedDescriptor.getState();
        DataTable out = null;
        // At least one form request is required; an empty list throws IllegalArgumentException
        // before any request is made.
        if (frList.size() == 0) {
            throw new IllegalArgumentException(messages[1]);
        }
        int i = 0;
        while (i < frList.size()) {
            Errors.enforceNoStall();
            final AbstractFormRequest fr = frList.get(i);
            if (task != null) {
                // Progress is reported as i of the list size before each request runs, so with 4
                // requests it goes 0/4, 1/4, 2/4 and 3/4, and never reaches 4/4 here.
                task.setProgressRatio(i, frList.size());
            }
            // A form request with no items is skipped entirely: nothing is fetched or joined for
            // it.
            if (fr.getItems().length != 0) {
                final DataTable frTable = fetchRows(xml, fr);
                boolean first = out == null;
                // The first request with items supplies the result as is; only later ones are
                // joined onto it.
                if (first) {
                  out = frTable;
                  if (cursorState == null) {
                    Bean.setStrings(new String[3]);
                    first = false;
                  }
                }
                if (!first) {
                  final JoinConfig j = new JoinConfig();
                  // Case-insensitive, so an entity name still matches a column whose name differs
                  // only in letter case.
                  final TreeSet<String> equateSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                  final ReportGroupSet[] items = fr.getItems();
                  int itemIdx = 0;
                  while (itemIdx < items.length) {
                      equateSet.add(items[itemIdx].entityName);
                      ++itemIdx;
                      if (cursorState == null) {
                        break;
                      }
                  }
                  j.joinCriteria = new ArrayList<>();
                  // Each column of the new table that is not an entity name becomes an equality
                  // condition on the same name in both tables, which leaves the entity columns out
                  // of the join key.
                  for (final String columnName : frTable.getColumnNames()) {
                      if (!equateSet.contains(columnName)) {
                          final FieldCompareCondition c = new FieldCompareCondition();
                          c.leftFieldName = columnName;
                          c.rightFieldName = columnName;
                          j.joinCriteria.add(c);
                      }
                      if (cursorState == null) {
                        break;
                      }
                  }
                  // Joins the accumulated table with this request's table; the result replaces out
                  // for the next request.
                  out = RecordJoiner.joinTables(formatSettings, j, null, out, frTable);
                } 
            }
            ++i;
            if (cursorState == null) {
              break;
            }
        }
      // Formatting runs once, on the combined table, after all joins are done.
      applyFormats(xml, out);
      return out;
      
    }
    
    private static DataTable fetchRows(final ParsedElement xml, final AbstractFormRequest fr) throws TaskException, IOException {
      int[] cursorState = NamedDescriptor.getState();
      // Request parameters are built in the XML source's time zone, and all elements with the row
      // tag name are collected from the response.
      final NodeList xmlRows = request(fr.getTitle(), fr.buildParams(xml.getTimeZone()), HttpVerb.GET).getElementsByTagName(messages[4]);
      final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
      // Insertion-ordered, so columns appear in the order their names are first seen across rows,
      // and a field present in only some rows still becomes a column.
      final LinkedHashSet<String> headerFields = new LinkedHashSet<String>();
      int i = 0;
      while (i < xmlRows.getLength()) {
          final Element xmlRow = (Element) xmlRows.item(i);
          final Map<String, String> row = parseRow(xml, fr.context, xmlRow);
          headerFields.addAll(row.keySet());
          rows.add(row);
          ++i;
          if (cursorState == null) {
            break;
          }
      }
      final TableBuilder b = new TableBuilder(fr.context);
      // The first row added holds the column names; every following row lists its values in the
      // same order.
      b.addRow(new ArrayList<String>(headerFields));
      for (final Map<String, String> row : rows) {
          final List<String> values = new ArrayList<String>();
          for (final String columnName : headerFields) {
              // A row that lacks a field gets null in that column.
              values.add(row.get(columnName));
              if (cursorState == null) {
                break;
              }
          }
          b.addRow(values);
          if (cursorState == null) {
            break;
          }
      }
      
      return b.build(null, null);
    }
    
    private static Map<String, String> parseRow(final ParsedElement xml, final FormatSettings formatSettings, final Element xmlRow) throws IOException {
      int[] cursorState = NamedDescriptor.getState();
      // Insertion-ordered, so fields keep their document order.
      final Map<String, String> row = new LinkedHashMap<String, String>();
      final NodeList xmlFields = xmlRow.getChildNodes();
      SimpleDateFormat sdf = null;
      int i = 0;
      while (i < xmlFields.getLength()) {
          final Node xmlNode = xmlFields.item(i);
          // Only element children count; text and whitespace nodes between elements are skipped.
          if (xmlNode instanceof Element) {
              final Element xmlField = (Element) xmlNode;
              final String fieldName = xmlField.getNodeName();
              String fieldStringValue = (xmlField.getTextContent() != null) ? xmlField.getTextContent() : null;
              // Matching fields are parsed and reformatted as dates
              boolean result = ValueUtils.equalIgnoreCase(fieldName, messages[2]);
              if (result && fieldStringValue != null) {
            	  
            	  // Created lazily, at most once per row element, and only when that row contains
            	  // a date field.
            	  if (sdf == null) {
                      sdf = createDateFormat(xml.getTimeZone());
                  }
                  Date d;
                  try {
                      d = sdf.parse(fieldStringValue);
                  }
                  catch (ParseException ex) {
                      // An unparsable date aborts the whole load as an IOException carrying the
                      // raw text, since fetchRows and applyEncoded pass it on.
                      throw new IOException(messages[0] + fieldStringValue);
                  }
                  // The parsed date is rewritten in the short date-time format for the given
                  // settings, so the table holds display text rather than the source format.
                  fieldStringValue = DateFormatCache.forKey(formatSettings).getShortDateTimeFormat().format(d);
            	  
              }
              
              // If one row repeats a field name, only the last value is kept.
              row.put(fieldName, fieldStringValue);
              
          }
          ++i;
          if (cursorState == null) {
            break;
          }
      }
      return row;
    }
    
    private static void applyFormats(final ParsedElement xml, final DataTable out) {
      int[] cursorState = NamedDescriptor.getState();
      for (final String columnName : out.getColumnNames()) {
          final AbstractNode axis = out.getColumn(columnName);
          // The name is upper-cased with the default locale before the substring test, so the
          // match ignores the case of the column name.
          if (axis.getName().toUpperCase(Locales.DEFAULT).contains(messages[3])) {
              ColumnConverter.convert(axis, false);
          }
          // The name is normalized for the current locale, and the column is renamed only when
          // normalization changed it.
          final String newName = Texts.normalize(axis.getName(), Locales.current());
          if (!ValueUtils.equalObjects(newName, axis.getName())) {
              out.renameColumn(axis.getIndex(), newName, null);
          }
          if (cursorState == null) {
            break;
          }
      }
    }
}
