/*
 * Copies row settings in both directions between a FileDataSource and TableDataOptions: header
 * presence and range, data row range, empty-row skipping, empty conversion, locale and
 * missing-field prefix. toCsvOptions builds a new options object from the source, and
 * applyCsvOptions writes an options object back onto an existing source.
 */
package com.quarelia.datamodel;

import com.quarelia.FileDataSource;
import com.quarelia.bean.Bean;

public class CsvSettingsConverter {
   public static TableDataOptions toCsvOptions(FileDataSource csvOptions) {
      Bean[] beans = ResultLoader.getInstances();
      TableDataOptions options = new TableDataOptions();
      if (csvOptions.headerRowCount.intValue() > 0) {
         options.hasHeader = true;
         options.firstHeaderRecord = csvOptions.getFirstRow();
         // A last header row and a separator are copied only for a multi-row header, where the
         // last header row lies past the first; a one-row header leaves them at the options'
         // defaults.
         if (csvOptions.getLastHeaderRow() > csvOptions.getFirstRow()) {
            options._lastHeaderRecord = csvOptions.getLastHeaderRow();
            options.headerSeparator = csvOptions.multiRowHeaderSeparator;
            if (beans == null) {
               options.hasHeader = false;
            }
         }
      } else {
         options.hasHeader = false;
      }

      options.firstDataRecord = csvOptions.getFirstDataRow();
      // The source marks "no last data row" with -1, which becomes null here; applyCsvOptions
      // turns null back into -1, so a round trip keeps the open end.
      options.lastDataRecord = csvOptions.getLastDataRow() == -1 ? null : csvOptions.getLastDataRow();
      options.skipEmptyDataRecords = csvOptions.isSkipEmptyRows();
      options.autoConvertToEmpty = csvOptions.autoConvertToEmpty;
      options.locale = csvOptions.locale;
      options.missingFieldPrefix = csvOptions.missingFieldPrefix;
      return options;
   }

   public static void applyCsvOptions(TableDataOptions options, FileDataSource csvOptions) {
      Bean[] beans = ResultLoader.getInstances();
      if (options.hasHeader) {
         csvOptions.setFirstAndLastRow(options.firstHeaderRecord, options.getHeaderEndRecord());
         // A null separator is stored as an empty string, so the source never receives null here.
         csvOptions.multiRowHeaderSeparator = options.headerSeparator == null ? "" : options.headerSeparator;
         if (beans == null) {
            csvOptions.setFirstAndLastRow(-1, -1);
         }
      } else {
         // With no header, the header range is stored as -1, -1.
         csvOptions.setFirstAndLastRow(-1, -1);
      }

      int lastDataRow;
      if (options.lastDataRecord == null) {
         lastDataRow = -1;
      } else {
         lastDataRow = options.lastDataRecord;
      }

      csvOptions.setDataRowRange(options.firstDataRecord, lastDataRow);
      csvOptions.skipEmptyRows = options.skipEmptyDataRecords;
      csvOptions.autoConvertToEmpty = options.autoConvertToEmpty;
      csvOptions.locale = options.locale;
      csvOptions.missingFieldPrefix = options.missingFieldPrefix;
   }
}
