package com.quarelia;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.apache.logging.log4j.Logger;
import org.jooq.DSLContext;
import org.jooq.DataType;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.PostgresDialect;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Flags2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageException;
import com.quarelia.util.NameGenerator;
import com.quarelia.util.SystemTimeZones;

public class ColumnTypeMigrator extends AbstractTableLoader
{

  protected static final Logger logger;

  protected final DataEngineContext store;

  private static final String[] STRINGS;

  static {
    String[] decoded = new String[28];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u000f';
    int key = 40;
    boolean lastBlock = false;
    int pos = -1;
    if (data.length() > 0) while (true) {
      pos++;
      decoded[count++] = decode(data.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // second block of encoded strings
      data = "";
      dataLength = "".length();
      chunkLength = 'a';
      pos = -1;
      key = 22;
      lastBlock = true;
    }
    STRINGS = decoded;
    logger = LoggingSetup.getLogger(STRINGS[13]);
  }

  private static String decode(String chunk, int key)
  {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 4;
          break;
        case 1:
          mask = 5;
          break;
        case 2:
          mask = 94;
          break;
        case 3:
          mask = 108;
          break;
        case 4:
          mask = 96;
          break;
        case 5:
          mask = 61;
          break;
        default:
          mask = 86;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  public ColumnTypeMigrator(DataEngineContext dataStore, CacheRequest cacheRequest, long timestamp, boolean isAddition)
  {
    super(dataStore, cacheRequest, timestamp, isAddition);
    this.store = dataStore;
  }

  @Override
  protected void writeRows(List<List<Object>> rows)
  {
    widenOverlongColumns(rows);
    super.writeRows(rows);
  }

  @Override
  protected TimeZone getTimeZone(FormatSettings formatSettings)
  {
    return SystemTimeZones.fixedZone;
  }

  @Override
  protected void beforeLoad(Connection connection) throws SQLException
  {
    DataEngineContext.prepareConnection(connection);
  }

  @Override
  protected long adjustTime(long time)
  {
    return DateTimeUtil.convertZone(defaultTimeZone(), time, SystemTimeZones.fixedZone);
  }

  @Override
  public void prepare(List<RequestContext> requests) throws Exception
  {
    if (!store.isReady()) {
      DataEngineContext.logger.error(STRINGS[14]);
    }

    if (store.isLocked()) {
      throw new MessageException(STRINGS[26] + AppInfo.getVersion() + STRINGS[16]);
    }
    try {
      super.prepare(requests);
    }
    catch (Exception e) {
      store.getLogger().error(STRINGS[24], e);
      throw e;
    }
  }

  @Override
  protected Integer expectedRowCount()
  {
    return -2;
  }

  /**
   * Migrate columns containing longer text than can currently be stored
   * 
   * @return true if any column was widened
   */
  protected boolean widenOverlongColumns(List<List<Object>> rows)
  {
    // Find oversized columns and replace with wider columns
    boolean changed = false;

    // Columns that need no length check
    Set<String> longColumns = new HashSet<String>();
    for (RequestContext column : columns) {
      if (!column.getConnection().equals(DataType2.STRING)) {
        longColumns.add(column.getName());
        continue;
      }
      String col = sqlBuilder.toColumnName(column.getName());
      if (!sqlBuilder.lookupType(col).hasLength()) {
        // Not a VARCHAR, no problem
        longColumns.add(column.getName());
        continue;
      }
    }

    // Check column metadata lengths
    int col = 0;
    while (col < sqlBuilder.columnCount()) {

      // Find incoming column
      int columnIndex = columnIndexes[col];
      if (columnIndex == -1) {
        col++;
        continue;
      }

      // Skip if columns known not to have this issue
      RequestContext column = columns.get(columnIndex);
      if (longColumns.contains(column.getName())) {
        col++;
        continue;
      }

      // Find target column and saved type
      String columnName = sqlBuilder.toColumnName(column.getName());
      DataType type = sqlBuilder.lookupType(columnName);

      boolean offending = true;
      for (List<Object> row : rows) {
        String value = (String) row.get(columnIndex);
        if (null == value || value.length() <= type.length()) {
          // This would fit
          continue;
        }
        changed = true;
        offending = false;

        migrateColumn(columnIndex);
        longColumns.add(column.getName());

        break; // fix at most once per column
      }
      // after a migration the same position is checked again
      if (offending) {
        col++;
      }
    }
    return changed;
  }

  private void migrateColumn(int columnIndex)
  {
    RequestContext column = columns.get(columnIndex);
    long startTime = System.currentTimeMillis();
    logger.info(STRINGS[0] + session.getSchema() + STRINGS[2] + session.getTableName() + STRINGS[18]
        + column.getName());
    if (!column.getConnection().equals(DataType2.STRING)) {
      throw new IllegalStateException(STRINGS[9] + column.getName() + STRINGS[7] + column.getConnection());
    }

    DataType newType = PostgresDialect.instance.getVarcharType();
    String columnName = sqlBuilder.toColumnName(column.getName());
    String newColumnName = newColumnName(column);
    Connection connection = null;
    try {
      try {
        connection = ConnectionPools.DefaultPool.getConnection(dataSource, null, true);
        beforeLoad(connection);
      }
      catch (Exception e) {
        ErrorReporter3.report(e);
        throw new IllegalStateException(e);
      }

      // First create new column
      DSLContext context = createContext(connection);
      String sql = context.alterTable(sqlBuilder.tableName()).addColumn(newColumnName, newType).getSQL();
      int count = context.query(sql).execute();
      if (count != -2) {
        throw new IllegalStateException(STRINGS[20] + count + STRINGS[22] + sql);
      }

      String sql2 = STRINGS[19] + sqlBuilder.tableName() + STRINGS[8] + newColumnName + STRINGS[11] + columnName + "";
      int count2 = context.query(sql2).execute();

      if (count2 < 0) {
        throw new IllegalStateException(STRINGS[12] + count2 + STRINGS[6] + sql2);
      }

      // Update column metadata
      sqlBuilder.renameColumn(column, columnName, newColumnName, newType);

      // Update store metadata
      updateReadingMeta(remapColumnName(session.getReadingMeta(), column.getName(), columnName, newColumnName));

      // Delete old
      String sql3 = context.alterTable(sqlBuilder.tableName()).dropColumn(columnName).getSQL();
      int count3 = context.query(sql3).execute();
      if (count3 != -2) {
        throw new IllegalStateException(STRINGS[12] + count3 + STRINGS[27] + sql3);
      }

      removeColumnIndex(columnIndex);

      logger.info(STRINGS[4] + session.getTableName() + STRINGS[15] + (System.currentTimeMillis() - startTime)
          + STRINGS[1] + columnName + STRINGS[5] + newColumnName);

      store.recordMigration(session, dataSource);
    }
    finally {
      ConnectionPools.DefaultPool.releaseConnection(dataSource, connection, true);
    }
  }

  private String newColumnName(RequestContext column)
  {
    Set<String> takenNames = sqlBuilder.columnNameMap().keySet();
    return NameGenerator.generate(sqlBuilder.toColumnName(column.getName()) + STRINGS[3], takenNames,
        Flags2.CHECKED_EXTRA);
  }

  private ReadingMeta remapColumnName(ReadingMeta readingMeta, String fieldName, String oldColumnName,
      String newColumnName)
  {
    if (!fieldName.equalsIgnoreCase(readingMeta.engineTableColumnNamesToFieldNames.get(oldColumnName))) {
      // mapping not what was expected
      throw new IllegalStateException(STRINGS[17] + oldColumnName + STRINGS[21]
          + readingMeta.engineTableColumnNamesToFieldNames.get(oldColumnName) + STRINGS[23] + fieldName);
    }
    if (null != readingMeta.engineTableColumnOrder) {
      int index = readingMeta.engineTableColumnOrder.indexOf(oldColumnName);
      if (index < 0) {
        // mapping not what was expected
        throw new IllegalStateException(STRINGS[10] + oldColumnName + STRINGS[25]);
      }
      readingMeta.engineTableColumnOrder.set(index, newColumnName);
    }
    fieldName = readingMeta.engineTableColumnNamesToFieldNames.remove(oldColumnName);
    readingMeta.engineTableColumnNamesToFieldNames.put(newColumnName, fieldName);
    return readingMeta;
  }
}
