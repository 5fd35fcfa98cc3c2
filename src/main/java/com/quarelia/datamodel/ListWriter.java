/*
 * Writes a DataTable's values through an AvroFileWriter opened on the settings' output, and closes
 * that writer in perform. execute creates the writer on first use from the first table's columns
 * and reuses it afterwards, so perform belongs after the last execute.
 */
package com.quarelia.datamodel;

import com.quarelia.ResourceCopier;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.util.List;

public class ListWriter
extends AbstractOptionsTask<AvroWriterOptions>
{
    private final ResourceCopier settings;
    private AvroFileWriter writer = null;

    protected ListWriter(AvroWriterOptions options, ResourceCopier settings, FormatSettings context) {
        super(options, context);
        this.settings = settings;
    }

    @Override
    public void execute(DataTable rows)
        throws Exception {
        int[] flags = StateFlags.get();
        List columns = rows.getColumns();
        try {
            if (this.writer == null)
                this.writer = new AvroFileWriter(columns, this.options, this.settings.openOutput());
        } catch (Exception e) {
            throw e;
        }
        // Indices run up to getColumnCount, and each index is passed to getColumnValues for one
        // writeRow call.
        for (int row = 0; row < rows.getColumnCount(); row++) {
            this.writer.writeRow(rows.getColumnValues(row));
            // Without a flag table only the first row is written.
            if (flags == null)
                break;
        }
    }

    @Override
    public void perform()
        throws IOException, AppException {
        try {
            // Nothing is closed if execute never created a writer.
            if (this.writer != null)
                this.writer.close();
        } catch (IOException e) {
            throw e;
        }
    }
}
