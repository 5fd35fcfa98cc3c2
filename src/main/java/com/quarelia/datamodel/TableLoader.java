/*
 * Loads one report period as CSV through a remote export item, in steps. startLoad asks ApiClient
 * to create a CSV export for the row range, format, filter and columns, and keeps its cache key.
 * completeLoad refreshes the item's state. readInto downloads the text, parses it and pushes
 * columns and rows into a ReportSession. release deletes the item once it is complete. API errors
 * are stored in errorMessage instead of being thrown, and a stored message stops further state
 * checks.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Charsets;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class TableLoader {
   private final FlashtalkingConnectionOptions session;
   final PeriodSummary source;
   private final Long fromRow;
   private final Long toRow;
   private final TableFormat format;
   private final ColumnFilter2 columnFilter;
   private final List<ReportField> columns;
   private String cacheKey;
   /**
    * Null until startLoad succeeds, then PENDING, then whatever getItem reports.
    */
   private LoadState state = null;
   /**
    * Holds an error from creating or checking the item; once it is set, completeLoad does nothing.
    */
   private String errorMessage;
   private static final String csvFormatKey;

   TableLoader(FlashtalkingConnectionOptions session, PeriodSummary source, Long fromRow, Long toRow, TableFormat format, ColumnFilter2 columnFilter, List<ReportField> columns) {
      this.session = session;
      this.source = source;
      this.fromRow = fromRow;
      this.toRow = toRow;
      this.format = format;
      this.columnFilter = columnFilter;
      this.columns = columns;
   }

   LoadState getState() {
      return this.state;
   }

   String getErrorMessage() {
      return this.errorMessage;
   }

   void startLoad() throws IOException {
      try {
         // On ContextException, state stays null and cacheKey stays unset, and only errorMessage
         // is recorded.
         this.cacheKey = ApiClient.createItem(this.session, this.source.code, null, this.fromRow, this.toRow, ExportFileType.CSV, this.format, this.columnFilter, this.columns, true);
         this.state = LoadState.PENDING;
      } catch (ContextException e) {
         this.errorMessage = e.getMessage();
      }

   }

   void completeLoad() throws IOException {
      // Each call makes at most one request; once the item is complete or an error is recorded,
      // later calls are no-ops.
      if (this.state != LoadState.COMPLETE && this.errorMessage == null) {
         try {
            this.state = ApiClient.getItem(this.session, this.cacheKey);
            // The state's error overwrites errorMessage, so a non-null error ends further checks.
            this.errorMessage = this.state.error;
         } catch (ContextException e) {
            this.errorMessage = e.getMessage();
         }
      }

   }

   public void readInto(ReportSession session, FormatSettings format) throws IOException, ContextException {
      boolean proceed = PeriodSummary.isDisabled();
      // Uses the cacheKey set by startLoad.
      String csvText = ApiClient.getText(this.session, this.cacheKey);
      Resource resource = ResourceLoader2.load(csvText);
      InputStream is = null;

      try {
         is = resource.open();
         DelimitedReaderOptions options = new DelimitedReaderOptions();
         CsvReader reader = new CsvReader(options);
         SentenceCollector collector = new SentenceCollector(options.tableDataOptions, null);
         // Parsing must fill the collector before ResultLoader reads its sentences; the grid below
         // is sized by the sentence count and starts at the origin.
         reader.parse(is, Charsets.UTF8Alias, collector);
         DataTable loadedContent = (new ResultLoader(options.tableDataOptions, collector.getSentences(), AutoDetectMode.FULL_DATA, format, csvFormatKey)).readRows(Position2.atOrigin(Grid.of(collector.getSentences().size())));
         ArrayList<ColumnValueImpl> columnValues = new ArrayList<>();

         // Each loaded row becomes a column value, and each loaded column's values are added as a
         // session row. When PeriodSummary.isDisabled() is false, only the first of each is
         // pushed.
         for (FormattedColumn row : loadedContent.getRows()) {
            columnValues.add(new ColumnValueImpl(row));
            if (!proceed) {
               break;
            }
         }

         session.setColumns(columnValues);

         for(int i = 0; i < loadedContent.getColumnCount(); ++i) {
            List col = loadedContent.getColumnValues(i);
            session.addRow(col);
            if (!proceed) {
               break;
            }
         }
      } finally {
         // A close failure is reported rather than thrown, so it cannot mask an exception from the
         // try body.
         if (is != null) {
            try {
               is.close();
            } catch (Exception e) {
               ErrorReporter3.reportCaught(e);
            }
         }

      }

   }

   void release() {
      // Only a completed item is deleted; a pending or failed one is left in place.
      if (this.cacheKey != null && this.state == LoadState.COMPLETE) {
         ApiClient.deleteQuietly(this.session, this.cacheKey);
      }

   }

   private static ContextException passThrough(ContextException ce) {
      return ce;
   }

   static {
      // the literal is decoded once at class load
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int key;
         switch (i % 7) {
            case 0:
               key = 44;
               break;
            case 1:
               key = 29;
               break;
            case 2:
               key = 100;
               break;
            case 3:
               key = 15;
               break;
            case 4:
               key = 2;
               break;
            case 5:
               key = 47;
               break;
            default:
               key = 58;
               break;
         }
         chars[i] = (char) (chars[i] ^ (37 ^ key));
         i++;
      } while (i < chars.length);
      csvFormatKey = new String(chars).intern();
   }

}
