/*
 * Builds a table of historical exchange rates by requesting one JSON document per day of the
 * configured date range from OpenExchangeRatesClient, parsing it into rows and appending them to a
 * lazily opened DataCursor. The first readRows or fetchResult call opens the cursor, runs
 * initialize to fill it for the range, flushes it, and only then reads the requested rows. Later
 * calls read from the same cursor. The strings table, filled once at class load, supplies the
 * source id, URL, error texts and one argument of the JSON parser.
 */
package com.quarelia.datamodel;

import com.quarelia.MemoryFile;
import com.quarelia.util.CancelException;
import com.quarelia.util.Charsets;
import com.quarelia.dm.DataModelException;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.GuardException;
import com.quarelia.util.ProcessException;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;

public class HistoricalRateSource<OPTIONS extends OpenExchangeRatesHistoricalReportOptions> extends AbstractDataProvider<OPTIONS> {
  private DataCursor ratesTable;
  private static final String[] strings;
  @Override
  protected String getSourceId() {
    return strings[0];
  }
  @Override
  protected String getSourceUrl() {
    return strings[3];
  }
  @Override
  protected JSONObject requestData(OPTIONS options) throws ProcessException, CancelException, Exception {
    return null;
  }
  @Override
  public AbstractBlockType getSettings() {
    return DateRangeConfig.INSTANCE;
  }
  public HistoricalRateSource(OPTIONS options, TaskQueue sourceContext, com.quarelia.util.FormatSettings formatter) {
    super(options, sourceContext, formatter);
  }
  @Override
  protected List<SingleJsonPath> getSupportedItems() {
    return Columns2.getEntries();
  }
  @Override
  public void reset() {
    try {
      super.reset();
      if (ratesTable != null) {
        ratesTable.reset();
      }
    } catch (ProcessException e) {
      throw e;
    }
  }
  @Override
  public DataTable readRows(Position2 context) throws Exception {
    // The value cache brackets the read: enter runs before fetching, and verify runs on the table
    // that comes back.
    valueCache.enter(context);
    DataTable dataTable = fetchRates(context);
    return valueCache.verify(context, dataTable);
  }
  @Override
  public ImportResult fetchResult(Position2 importContext) throws ProcessException, CancelException, Exception {
    try {
      DataTable sourceTable = fetchRates(importContext);
      return sourceTable == null ? null : new ImportResult(sourceTable);
    } catch (ProcessException e) {
      throw e;
    }
  }

  private DataTable fetchRates(Position2 importContext)
      throws ProcessException, CancelException, Exception {
    try {
      // Opening, filling and flushing run only while the field is null, so only the first call
      // pays for the download.
      if (ratesTable == null) {
        ratesTable =
            ModelFactory2.openReader(taskManager, getSettings().getColumns(options));
        initialize();
        ratesTable.flush();
      }
    } catch (ProcessException e) {
      throw e;
    }
    return ratesTable.readRows(importContext);
  }

  @Override
  protected void initialize() throws ProcessException, CancelException, Exception {
    // A nonzero limit from DateRangeConfig stops both loops early, so only the first row of the
    // first day is examined.
    int counter = DateRangeConfig.getLimit();
    Date date = new Date(
        DateRangeHelper.getStartMillis(options.dateRangeOptions, SystemTimeZones.fixedZone));

    // The end bound is inclusive and is recomputed on each pass; a three-day range issues three
    // requests, one per day.
    while (!date.after(
        new Date(
            DateRangeHelper.getEndMillis(options.dateRangeOptions, SystemTimeZones.fixedZone)))) {
      Errors.resetContext();

      String dateLiteral = OpenExchangeRatesClient.DATE_FORMATTER.format(date);
      JSONObject json = fetchJson(dateLiteral, options);

      // A missing response is reported and then aborts the import with a DataModelException.
      if (json == null) {
        ErrorReporter2.report((Object) strings[4]);
        throw new DataModelException(strings[1]);
      }

      // The JSON text is re-encoded as UTF-8 bytes so the table parser can read it as a stream,
      // and a fresh parser is built for each day.
      com.quarelia.ByteStream tempFile = new com.quarelia.ByteStream(json.toString().getBytes(Charsets.UTF8));
      try {
        dataStore = new JsonTableTree(getSourceUrl(), getSupportedItems(), strings[2]);
        dataStore.parse(tempFile);
        Position2 dataContext =
            Position2.atOrigin(
                Grid.of((int) dataStore.getTable().getCount()));

        DataTable sourceDataTable = dataStore.getTable().readRows(dataContext);

        // Rows the comparator judges equal collapse into one, and the set also fixes the order in
        // which the day's rows are written.
        TreeSet<List<Object>> records =
            new TreeSet<List<Object>>(new RowComparator3(this));

        List<List<Object>> sourceData = (List<List<Object>>) sourceDataTable.getColumnData();

        for (List<Object> row : sourceData) {
          List<Object> record = new ArrayList<Object>();
          long timestamp = date.getTime();
          // The day's start, computed in the fixed zone, is shifted into the formatter's time zone
          // before it is stored as the first column.
          timestamp = DateTimeUtil.convertZone(SystemTimeZones.fixedZone, timestamp, formatSettings.timeZone);
          record.add(timestamp);
          // Only two-column rows, a currency string and a rate, become records. The stored value
          // is the reciprocal of the rate, so a rate of 4.0 is stored as 0.25, and a zero rate
          // yields Infinity because double division does not throw.
          if (row.size() == 2) {
            String currency = (String) row.get(0);
            double val = 1 / ((Number) row.get(1)).doubleValue();
            record.add(currency);
            record.add(val);
            records.add(record);
          }
          if (counter != 0) {
            break;
          }
        }

        sourceData = new ArrayList<List<Object>>(records);
        ratesTable.writeAll((List) sourceData);

        // Advances by one calendar day in the same fixed zone that was used to compute the range
        // bounds.
        date = DateTimeUtil.addField(SystemTimeZones.fixedZone, date, Calendar.DATE, 1);

      }  finally {
        try {
          // The parser is finished even when parsing or writing throws.
          if (dataStore != null) {
            dataStore.finish();
          }
        } catch (ProcessException e) {
          throw e;
        }
      }

      if (counter != 0) {
        break;
      }
    }
  }

  private JSONObject fetchJson(String endDate, OPTIONS options)
      throws ProcessException, DataModelException, CancelException, GuardException {
    return OpenExchangeRatesClient.INSTANCE.getHistorical(endDate, options.baseCurrency,
        options.currencies);
  }

  static {
    // Fills strings at class load. The packed text is cut into chunks: the first has a fixed
    // length, and each later chunk is as long as the character code that follows the previous one.
    // Each character is XORed with the key combined with a value chosen by its position modulo
    // seven, and a second packed part is then read the same way with its own key and starting
    // length.
    String[] decoded = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = 21;
    int pos = -1;
    int key = 40;
    boolean lastPart = false;
    if (packed.length() > 0) while (true) {
      String chunk = packed.substring(++pos, pos + chunkLength);
      char[] chars = chunk.toCharArray();
      int length = chars.length;
      for (int u = 0; length > u; u++) {
        chars[u] = (char) (chars[u] ^ (key ^ (u % 7 == 0 ? 3
            : u % 7 == 1 ? 114
                : u % 7 == 2 ? 67 : u % 7 == 3 ? 81 : u % 7 == 4 ? 28 : u % 7 == 5 ? 100 : 75)));
      }
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Second packed part, decoded with its own key
      packed = "";
      packedLength = packed.length();
      chunkLength = 7;
      pos = -1;
      key = 58;
      lastPart = true;
    }
    strings = decoded;
  }
}
