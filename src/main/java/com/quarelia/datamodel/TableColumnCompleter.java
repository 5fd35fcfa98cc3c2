/*
 * Supplies the columns of one database table as choices, each carrying a short description built
 * from column metadata and a coarse value-type label. fetchChoices first checks that the options
 * are in table mode with a table set, splits the table name with the vendor's SQL syntax, then
 * opens a connection and reads the JDBC column metadata row by row. The static initializer fills
 * the string table before it creates the singleton INSTANCE, so every later lookup by index sees a
 * filled table. Results are marked cacheable and use the QUICK cache policy.
 */
package com.quarelia.datamodel;

import com.quarelia.ConnectionSource;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueClasses;

import java.sql.DatabaseMetaData;
import java.util.ArrayList;
import java.util.Locale;

public class TableColumnCompleter extends ChoiceProvider<DatabaseSourceOptions> {
  public static final TableColumnCompleter INSTANCE;
  public static final String EMPTY = "";
  private static final String[] strings;

  static {
    // Sized for 13 entries; the second unpack call starts at the index the first one returns, so
    // the two calls must keep this order.
    String[] table = new String[13];
    int count = unpack("", '\u0013', 119, table, 0);
    unpack("", '\u0019', 82, table, count);
    strings = table;
    // Created last, after strings is assigned, so getKey and fetchChoices never index an unfilled
    // table.
    INSTANCE = new TableColumnCompleter();
  }

  // Unpacks length-prefixed, XOR-masked entries of packed into table, starting at index next.
  private static int unpack(final String packed, final int firstLength, final int key, final String[] table, int next) {
    int length = firstLength;
    int pos = 0;
    if (packed.isEmpty()) return next;
    while (true) {
      char[] chars = packed.substring(pos, pos + length).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
        index++;
      } while (index < chars.length);
      table[next++] = new String(chars).intern();
      pos += length;
      if (pos >= packed.length()) {
        return next;
      }
      // After each entry the next char gives the length of the following entry, so a wrong length
      // shifts every later entry or makes substring throw.
      length = packed.charAt(pos);
      pos++;
    }
  }

  /**
   * Gives a per-position value that repeats every seven characters; unpack combines it with the
   * call's key for each char.
   */
  private static int mask(final int index) {
    switch (index % 7) {
      case 0:
        return 43;
      case 1:
        return 113;
      case 2:
        return 31;
      case 3:
        return 34;
      case 4:
        return 57;
      case 5:
        return 18;
      default:
        return 8;
    }
  }

  private TableColumnCompleter() {
    super();
  }

  @Override
  public String getKey() {
    // The key identifies this provider among other choice providers.
    return strings[11];
  }

  @Override
  public final boolean isCacheable() {
    return true;
  }

  @Override
  public ArrayList<ChoiceMeta> fetchChoices(final DatabaseSourceOptions governor, final String pattern, final Locale locale) throws Exception {
    String[] flags = QueryDataSource2.getStringTable();
    if (governor.queryType != QueryType.TABLE)
      throw new ContextException(strings[7]);
    final DatabaseVendorConnectionOptions vendorConnectionOptions = governor.vendorConnectionOptions;
    String table = governor.tableQueryOptions.table;
    // These checks run before any connection is opened, so failing here needs no cleanup.
    if (table == null) throw new ContextException(strings[0]);
    final String[] identifiers = vendorConnectionOptions.getVendorType().getSqlSyntax(vendorConnectionOptions).parseIdentifier(governor.tableQueryOptions.table).identifiers;
    // Only one to three parts fit, because they are mapped right-aligned onto catalog, schema and
    // table for getColumns; for example two parts become schema and table with a null catalog,
    // which JDBC treats as not narrowing the search, and a null column pattern returns every
    // column.
    if (identifiers.length > 3 || identifiers.length < 1) throw new ContextException(strings[8]);
    // Declared outside the try so the finally block can close it even when open or a metadata call
    // throws.
    ConnectionSource connectionSource = null;
    try {
      connectionSource = new ConnectionSource<>(vendorConnectionOptions, null);
      connectionSource.open();
      final DatabaseMetaData databaseMetaData = connectionSource.getConnection().getMetaData();
      // getColumns(catalog, schema, table, column pattern)
      connectionSource.setResultSet(databaseMetaData.getColumns(identifiers.length >= 3 ? identifiers[identifiers.length - 3] : null, identifiers.length >= 2 ? identifiers[identifiers.length - 2] : null, identifiers[identifiers.length - 1], null));
      ArrayList<ChoiceMeta> choices = new ArrayList<>();
      while (connectionSource.getResultSet().next()) {
        String columnName = connectionSource.getResultSet().getString(strings[3]);
        int sqlType = connectionSource.getResultSet().getInt(strings[6]);
        String detail = connectionSource.getResultSet().getString(strings[1]);
        // Only TEXT, NUMBER and DATE get labels of their own; any other value class ends at the
        // last label.
        Class<?> valueClass = AbstractPagedQuery.sqlTypeToClass(sqlType);
        String typeName;
        // with flags set, every type falls through to the last label
        typeLookup: {
          if (valueClass == ValueClasses.TEXT) {
            typeName = Messages.msg(strings[2]);
            if (flags == null) break typeLookup;
            com.quarelia.bean.Bean.setFlags(new String[2]);
          }
          if (valueClass == ValueClasses.NUMBER) {
            typeName = Messages.msg(strings[9]);
            if (flags == null) break typeLookup;
          }
          if (valueClass == ValueClasses.DATE) {
            typeName = Messages.msg(strings[5]);
            if (flags == null) break typeLookup;
          }
          typeName = Messages.msg(strings[4]);
        }
        ChoiceMeta choiceMeta = ChoiceMeta.of(columnName);
        String description = Messages.msg(strings[10]) + detail + '\n' + Messages.msg(strings[12]) + typeName;
        choiceMeta.description = description;
        choices.add(choiceMeta);
        if (flags != null) break;
      }
      return choices;
    } finally {
      // Closing here releases the connection on every exit from the try, including a failing next
      // or getString.
      if (connectionSource != null) connectionSource.close();
    }
  }

  @Override
  public ArrayCache getCachePolicy() {
    return ArrayCache.QUICK;
  }
}
