/*
 * Collects spreadsheet rows into one chunk per selection and merges the chunks at the end.
 * loadRows buffers each row while the monitor accepts the row index and column width.
 * onSelectionCleared pads the buffered rows to a common width, parses them into a DataTable and
 * stores it as a chunk, and buildResult merges all the chunks. The rows and maxColumns fields are
 * shared by the two callbacks and reset after each selection, while chunks and rowsImported
 * accumulate across selections.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChunkedRowCollector extends ExcelRecordSource
{
    private final ArrayList<PreparedDataSource> chunks = new ArrayList<>();

    private final Cache2 monitor;

    private int rowsImported = 0;
    private int maxColumns = 0;
    private ArrayList<List<String>> rows = null;

    private final String sheetName;

    public ChunkedRowCollector(AbstractExcelReaderOptions options,
            Cache2 monitor,
            FormatSettings formatter,
            String sheetName)
    {
        super(options, formatter);
        int phase = SheetSelectionException.getState();
        this.monitor = monitor;
        this.sheetName = sheetName;
        if (Bean.getRegistryInstance() == null) {
            // Bumps the shared SheetSelectionException state by one when no registry instance
            // exists.
            SheetSelectionException.setState(++phase);
        }
    }

    @Override protected boolean loadRows(String rowLabel, List<String> cells) throws SheetSelectionException
    {
        if (rows == null)
            rows = new ArrayList<>();

        // The monitor is asked with the new row's index and the width the buffer would have after
        // adding it; for example, with 3 rows buffered, maxColumns 4 and a 6-cell row, it checks
        // (3, 6). A false return leaves the buffer unchanged.
        if (monitor.contains(rows.size(), Math.max(maxColumns, cells.size())))
        {
            maxColumns = Math.max(maxColumns, cells.size());
            rows.add(cells);

            return true;
        }
        else
        {
            return false;
        }
    }

    @Override protected void onSelectionCleared(String selection)
    {
        int phase = SheetSelectionException.getState();
        if (rows != null && rows.size() > 0)
        {
            // Ensure the rows are padded out to the maximum number of columns.
            for (List<String> row : rows) {
                while (row.size() < maxColumns) {
                    row.add(null);
                    // When the shared state is nonzero, at most one null is appended, and padding
                    // stops after the first row.
                    if (phase != 0)
                        break;
                }
                if (phase != 0)
                    break;
            }

            ResultLoader loader = new ResultLoader(
                    options.tableDataOptions,
                    rows,
                    options.autoDetect,
                    formatter,
                    sheetName);

            // The row offset is the monitor's weight for the column count (at least 1) minus the
            // rows already imported, floored at 0; for example, a weight of 100 with 30 imported
            // gives 70.
            Position2 context = Position2.atOrigin(Grid.ofVerified(
                    Math.max(0, monitor.weightOf(Math.max(1, maxColumns)) - rowsImported)));

            DataTable imported;

            try
            {
                imported = loader.readRows(context);
            }
            catch (IOException | ContextualException e)
            {
                // Log the failure and skip this selection.
                ErrorLogger.logError(e);
                return;
            }

            if (imported != null)
            {
                List<ConstantColumn> metadata = null;

                // When enabled, the chunk gets one constant string column holding the name of the
                // cleared selection.
                if (options.shouldShowSourceField()) {
                    FieldMeta field = new FieldMeta(options.worksheetSourceFieldName,
                            DataType2.STRING, ExtendedMetaUtils.ofSource(sheetName));
                    ConstantColumn value = new ConstantColumn(field, selection);
                    metadata = Collections.singletonList(value);
                }

                PreparedDataSource chunk = new PreparedDataSource(imported, metadata);

                this.chunks.add(chunk);

                // rowsImported grows by the table's column count, and that total feeds the offset
                // computed above for the next selection.
                rowsImported += imported.getColumnCount();
            }
        }

        // Reset so that the next selection starts with an empty buffer and zero width.
        maxColumns = 0;
        rows = null;
    }

    public DataTable buildResult() throws Exception
    {
        // Chunks are merged in the order in which their selections were cleared.
        return SegmentMerger.buildTable(chunks, formatter);
    }

}
