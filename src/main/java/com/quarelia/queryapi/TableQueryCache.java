package com.quarelia.queryapi;

import com.quarelia.DatabaseVendorConnectionOptions;

/**
 * The cache of the columns read from the tables and custom queries of a database connection, under the name that
 * the data sources clear it by; the cache itself is the one that {@link ExcelLimits} keeps.
 */
public final class TableQueryCache {

  private TableQueryCache() {
  }

  /** Forgets the columns read for the table (or custom query) of the connection, so that the next read asks again. */
  public static void invalidateTable(DatabaseVendorConnectionOptions connectionOptions, String tableName) {
    ExcelLimits.invalidateTable(connectionOptions, tableName);
  }

  /** Forgets the columns read for the named columns of the connection, so that the next read asks again. */
  public static void invalidateColumns(DatabaseVendorConnectionOptions connectionOptions, String[] columnNames) {
    ExcelLimits.invalidateColumns(connectionOptions, columnNames);
  }
}
