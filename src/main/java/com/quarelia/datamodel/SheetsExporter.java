/*
 * Writes a DataTable into one worksheet of a Google Sheets spreadsheet through the Sheets API. The
 * first call to write looks up a saved OAuth connection, builds a Sheets client and caches it in a
 * field, and under REPLACE_DATA clears the worksheet and writes a header row of column names. Each
 * call then appends the table's formatted cells. flush and close do nothing. A static mode field
 * decides getPageSize, and a static block fills the string table that supplies an exception
 * message and the value input options.
 */
package com.quarelia.datamodel;

import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.ClearValuesRequest;
import com.google.api.services.sheets.v4.model.ValueRange;
import com.quarelia.GoogleOAuthConnection;
import com.quarelia.util.FlagException;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SheetsExporter extends AbstractWriter<GoogleSheetsPublisherOptions> {

    public SheetsExporter(ExecutionContext2 context) {
      super(context);
    }

    /**
     * Created lazily by the first write. Once it is set, the clear and header steps are skipped,
     * so later writes only append.
     */
    private Sheets sheets = null;

    @Override
    public void write(DataTable sourceTable, TaskNode taskNode) throws Exception {
      final GoogleSheetsPublisherOptions opts = source.getOptions2();
      if (sheets==null) {
        // Only the first configured connection id is used. A missing connection throws before the
        // client is assigned, so the field stays null and the next call tries again.
        final GoogleOAuthConnection c = GoogleServicesProvider.INSTANCE.getSavedConnection(source.getOAuthConfigLookup(), opts.oauthOptions.oauthConnectionIds.get(0));
        if (c==null) {
          throw new FlagException(WIDS[0]);
        }
        sheets = GoogleServicesProvider.INSTANCE.createSheets(c);
        if (opts.publishMethod==PublishMethod2.REPLACE_DATA) {
          ClearValuesRequest cvr = new ClearValuesRequest();
          sheets.spreadsheets().values().clear(opts.privateSpreadsheetKey, opts.worksheet, cvr).execute();
          List<List<Object>> rows = new ArrayList<>();
          // Header cells follow the order of listColumns, one cell per column name.
          rows.add(sourceTable.listColumns().stream().map(x -> {
            return x.name;
          }).collect(Collectors.toList()));
          ValueRange body = new ValueRange()
            .setValues(rows);
          sheets.spreadsheets().values().update(opts.privateSpreadsheetKey, opts.worksheet, body)
            .setValueInputOption(WIDS[1])
            .execute();
        }
      }
      // Builds one inner list per column index i, holding that column's cells for rows 0 to
      // rowCount-1, each formatted with the source clock. For example, 2 columns and 3 rows give 2
      // lists of 3 values.
      List<List<Object>> rows = new ArrayList<>();
      for (int i=0; i<sourceTable.getColumnCount(); ++i) {
        List<Object> row = new ArrayList<>();
        for (int j=0; j<sourceTable.getRowCount(); ++j) {
          row.add(sourceTable.formatCell(j, i, false, source.getClock()));
        }
        rows.add(row);
      }
      ValueRange body = new ValueRange()
        .setValues(rows);
      // Append places values after the worksheet's existing data, so repeated write calls
      // accumulate.
      sheets.spreadsheets().values().append(opts.privateSpreadsheetKey, opts.worksheet, body).setValueInputOption(WIDS[2]).execute();
    }

    @Override
    public void flush(TaskNode taskNode) throws Exception {
    }

    @Override
    public void close() throws IOException {
    }

    /**
     * Shared by all instances. The static block sets it to 0.
     */
    static private int x;


    public static void setMode3(int mode) {
        x = mode;
    }

    public static int getMode4() {
        return x;
    }

    /**
     * Mode 0 gives 10, and any other mode gives 0.
     */
    public static int getPageSize(){ if (getMode4() == 0) return 10; else return 0;}

    private static Exception wrap(Exception e) {
      return e;
    }

    /**
     * Index 0 is the message for a missing connection. Index 1 is the input option for the header
     * update and index 2 the one for append.
     */
    private static final String[] WIDS;

    // Decodes the string table: each segment is XOR-decoded and the next segment's length follows it
    static {
        String[] STR_ARRAY = new String[3];
        int STR_INDEX = 0;

        String STR_OBJ = "";
        int STR_LENGTH = STR_OBJ.length();
        setMode3(0);
        char SEGMENT_LENGTH = '\r';

        int OFFSET_POS = -1;
        if (STR_OBJ.length() == 0) WIDS = STR_ARRAY; else SUBSTRING: while (true) {
            OFFSET_POS += 1;
            // A segment starts one character past the previous segment's length character.
            char[] STR_CHARS = STR_OBJ.substring(OFFSET_POS, OFFSET_POS + SEGMENT_LENGTH)
                    .toCharArray();

            int CURSOR = 0;
            boolean DECODE_FIRST = STR_CHARS.length <= 1;
            while (DECODE_FIRST || CURSOR < STR_CHARS.length) {
                DECODE_FIRST = false;
                // The key depends on CURSOR modulo 7, so it repeats every 7 characters.
                STR_CHARS[CURSOR] ^= (89 ^ switch (CURSOR % 7) {
                    case 0 -> 44;
                    case 1 -> 36;
                    case 2 -> 20;
                    case 3 -> 63;
                    case 4 -> 74;
                    case 5 -> 84;
                    default -> 102;
                });
                CURSOR++;
            }
            String STR_TMP = new String(STR_CHARS).intern();
            STR_ARRAY[STR_INDEX++] = STR_TMP;
            if ((OFFSET_POS += SEGMENT_LENGTH) < STR_LENGTH) {
                // The character after a segment gives the next segment's length.
                SEGMENT_LENGTH = STR_OBJ.charAt(OFFSET_POS);
                continue SUBSTRING;
            }
            WIDS = STR_ARRAY;
            break SUBSTRING;
        }
    }
}
