/*
 * Resolves the column metadata of a database table, or of an explicit set of column names, into a
 * ColumnMeta of fields mapped to the columns behind them. Raw column definitions from a
 * QueryExecutor4 are cached for an hour after last access, with soft values, and the invalidate
 * methods remove entries. Every lookup rebuilds the fields from those definitions using the
 * caller's TableReadingMeta. That step reorders, renames and filters columns, attaches formatting,
 * and appends the row id column last. queryTable turns the loader's debug flag on for the lookup
 * and restores the previous value afterwards.
 */
package com.quarelia.queryapi;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.FieldMeta;
import com.quarelia.JooqTableLoader;
import com.quarelia.LoggingSetup;
import com.quarelia.RequestContext;
import com.quarelia.RetainedMarker;
import com.quarelia.TableReadingMeta;
import com.quarelia.util.Flags2;
import com.quarelia.util.TextUtil;
import com.quarelia.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;

@RetainedMarker
public class ExcelLimits {

  private static final boolean enabled = true;

  private static final String[] strings;

  // Decode the packed string table: two packed strings, each a sequence of length-prefixed parts
  static {
    // The table has nine slots, and log messages use strings[0] to strings[8] by index. The first
    // part is 8 characters long. Each later part is preceded by one character that holds its
    // length: after reading [0,8), pos is 8, partLength becomes the char at 8, and pos++ moves
    // reading to start at 9. Once the first packed string is used up, the same steps run over a
    // second one, with key 37 and a first part of 18.
    String[] decoded = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int partLength = 8;
    int pos = -1;
    int key = 38;
    boolean secondPart = false;
    if (packedLength > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 23;
            break;
          case 1:
            mask = 53;
            break;
          case 2:
            mask = 26;
            break;
          case 3:
            mask = 69;
            break;
          case 4:
            mask = 76;
            break;
          case 5:
            mask = 104;
            break;
          default:
            mask = 32;
            break;
        }
        // Each character is XOR-ed with the current key combined with one of seven position masks.
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      if (pos < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = 18;
      pos = -1;
      key = 37;
      secondPart = true;
    }
    strings = decoded;
  }

  private static final Logger log = LoggingSetup.getLogger(strings[7]);

  /**
   * Keys are Selection values, so invalidation only hits an entry if it builds a Selection equal
   * to the one used when the entry was stored.
   */
  private static final Cache<Selection, List<ColumnDef>> resultCache = CacheBuilder.newBuilder().expireAfterAccess(1, TimeUnit.HOURS).softValues().build();

  public static void invalidateColumns(DatabaseVendorConnectionOptions connectionOptions, String[] columnNames) {
    resultCache.invalidate(new Selection(connectionOptions, columnNames, null));
  }

  public static void invalidateTable(DatabaseVendorConnectionOptions connectionOptions, String tableName) {
    resultCache.invalidate(new Selection(connectionOptions, null, tableName));
  }

  public static ColumnMeta queryColumns(DatabaseVendorConnectionOptions connectionOptions, String[] columnNames, TableReadingMeta readingMeta) throws QueryException {
    final String columnNamesLog = Arrays.toString(columnNames);
    return resolveTable(connectionOptions, columnNames, null, null, strings[0] + columnNamesLog, readingMeta);
  }

  public static ColumnMeta queryTable(DatabaseVendorConnectionOptions connectionOptions, String schema2, String tableName, TableReadingMeta readingMeta) throws QueryException3 {
    // Debug mode for reading this table
    boolean prevDebug = JooqTableLoader.setDebugFlag(true);
    try {
      String tableNameLog = strings[3] + tableName;
      return resolveTable(connectionOptions, null, schema2, tableName, tableNameLog, readingMeta);
    } finally {
      JooqTableLoader.setDebugFlag(prevDebug);
    }
  }

  /**
   * The cache key is built from the options, the column names and the schema. On a miss, the
   * executor queries by column names when they are given and by table name otherwise, and the
   * result is cached. The field list is rebuilt even on a hit, so a different readingMeta takes
   * effect without invalidating anything.
   */
  private static ColumnMeta resolveTable(DatabaseVendorConnectionOptions connectionOptions, String[] columnNames, String schema, String table, String resultSummary, TableReadingMeta readingMeta) {
    TraceNode trace = TraceNode.startLifecycle();
    try {
      final Selection selection = new Selection(connectionOptions, columnNames, schema);
      QueryBinding binding = QueryBinding.create(connectionOptions);
      List<ColumnDef> columnDefs = resultCache.getIfPresent(selection);
      if (columnDefs == null) {
        QueryExecutor4 executor = QueryFactory2.instance.createQuery(binding);
        if (columnNames!=null)
          columnDefs = executor.queryNamedTable(binding.getContext(), columnNames, trace);
        else {
          assert table != null;
          columnDefs = executor.queryTableByName(binding.getContext(), table, trace);
        }
        resultCache.put(selection, columnDefs);
      }
      ColumnMeta result = buildColumns(binding.getContext(), resultSummary, columnDefs, readingMeta);
      trace.logCount(resultSummary, result.getFields());
      return result;
    } catch (QueryException3 e) {
      trace.logFailure(e);
      throw e.toThrowable();
    } catch (Throwable t) {
      trace.logFailure(t);
      throw t;
    }
  }

  private static ColumnMeta buildColumns(AbstractDialect dialect, String tableName, List<ColumnDef> columnDefs, TableReadingMeta readingMeta) {
    // Build
    List<Column2> fields = new ArrayList<>();
    Map<String, List<ColumnDef>> map = ColumnMeta.newMap(); // fieldName -> column(s)

    // Columns missing from the order list are dropped with a warning, and the rest are sorted by
    // their index in it: an order of [b, a] with defs [a, b, c] gives [b, a].
    if (readingMeta.engineTableColumnOrder != null) {
      columnDefs = columnDefs.stream().filter(columnDef -> {
        int idx = readingMeta.engineTableColumnOrder.indexOf(columnDef.getName());
        if (idx < 0) {
          log.warn(strings[1] + columnDef.getName() + strings[5] + tableName);
          return false;
        }
        return true;
      }).collect(Collectors.toCollection(ArrayList::new));
      Collections.sort(columnDefs, (o1, o2) -> Integer.compare(readingMeta.engineTableColumnOrder.indexOf(o1.getName()), readingMeta.engineTableColumnOrder.indexOf(o2.getName())));
    }

    for (ColumnDef columnDef : columnDefs) {
      String columnName = columnDef.getName();
      Class<?> columnType = columnDef.getJavaType();

      FieldType2 fieldType = columnTypeOf(columnType);
      // Fractional Java types get a precision factor of 1.0, and all other types get null.
      Double precisionSF = TypeChecks.isFractionalClass(columnType) ? 1.0 : null;

      // The row id column is added separately below
      if (readingMeta.rowIdColumnName != null && readingMeta.rowIdColumnName.equalsIgnoreCase(columnName))
        continue;

      // Skip duplicates
      if (map.containsKey(columnName)) {
        log.warn(strings[8] + columnName + "");
        continue;
      }

      String fieldName;
      // With a non-empty rename map, a column that has no entry is skipped, and the warning is
      // logged only outside strict mode. Otherwise the trimmed name is kept as-is in strict mode
      // with default reading meta, and is sanitized in every other case.
      if (readingMeta.engineTableColumnNamesToFieldNames != null && !readingMeta.engineTableColumnNamesToFieldNames.isEmpty()) {
        fieldName = readingMeta.engineTableColumnNamesToFieldNames.get(columnName);
        if (fieldName == null) {
          if (!NetworkUtils.isStrictMode())
            log.warn(strings[2] + columnName + strings[4]);
          continue;
        }
      } else if (NetworkUtils.isStrictMode() && TableReadingMeta.createDefault().equals(readingMeta)) {
        // keep column names as field names
        fieldName = columnName.trim();
      } else{
        fieldName = TextUtil.sanitize(columnName.trim());
      }
      // Sanitizing can leave nothing, and such a column is skipped instead of producing a field
      // with an empty name.
      if (fieldName.isEmpty()) {
        log.warn(strings[6] + columnName + "");
        continue;
      }

      Optional<FieldFormattingOptions> formatting;
      Optional<com.quarelia.FieldCustomOrder> options = Optional.empty();
      FieldExtMeta ext;
      // Field metas, when present, supply the formatting, the custom order and the extended meta.
      // Without them, formatting is chosen by column or field type, and the extended meta comes
      // from the default source annotation.
      if (readingMeta.hasFieldMetas()) {
        FieldMeta fieldMeta = readingMeta.findFieldMeta(fieldName);
        formatting = FieldFormattingOptions.fromFieldMapping((RequestContext) fieldMeta);
        options = fieldMeta.findCurrent();
        ext = fieldMeta.extendedMeta;
      } else {
        if (dialect.isBoolean(columnDef.getType())) {
          formatting = Optional.of(DateFieldFormattingOptions.createDefault());
        } else {
          formatting = FieldFormattingOptions.forType(fieldType);
        }
        ext = ExtendedMetaUtils.ofSource(readingMeta.defaultSourceAnnotation);
      }
      Column2 field = Column2.create(fieldName, fieldType, precisionSF, formatting, options, ext, false, false, false);

      fields.add(field);
      map.put(fieldName, Collections.singletonList(columnDef));
    }

    // The row id column was skipped in the loop above and is added last. Its sanitized name is
    // made unique against the field names already in map, so it cannot clash with them.
    if (readingMeta.rowIdColumnName != null) {
      ColumnDef rowIdColumnDef = columnDefs.stream().filter(cd -> readingMeta.rowIdColumnName.equalsIgnoreCase(cd.getName())).findAny().orElse(null);
      if (rowIdColumnDef != null) {
        FieldType2 fieldType = columnTypeOf(rowIdColumnDef.getJavaType());
        String uniqueName = TextUtil.uniqueName(TextUtil.sanitize(rowIdColumnDef.getName()), map.keySet(), Flags2.CHECKED_EXTRA);
        Column2 field = Column2.create(uniqueName, fieldType);
        fields.add(field);
        map.put(uniqueName, Collections.singletonList(rowIdColumnDef));
      }
    }

    return new ColumnMeta(FieldList.create(fields, false), map);
  }

  /**
   * Date is checked before numeric, and any type that is neither becomes TEXT.
   */
  private static FieldType2 columnTypeOf(Class<?> columnType) {
    if (TypeChecks.isDateType(columnType)) {
      return FieldType2.DATE;
    } else if (TypeChecks.isNumericType(columnType)) {
      return FieldType2.NUMBER;
    } else {
      return FieldType2.TEXT;
    }
  }

}
