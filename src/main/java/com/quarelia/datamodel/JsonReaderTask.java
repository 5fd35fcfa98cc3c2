/*
 * Reads rows from a report fetched through ReportApiClient with this reader's options. The first
 * call to read fetches the report and wraps it in a ResultLoader with default table options and
 * full-data auto-detection. That loader then serves the rows for every later call.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

public class JsonReaderTask extends AbstractReader<CeltraOptions> {
    private ResultLoader reader;
    private static final String loaderTag;

    // Decodes the encoded tag handed to the result loader
    static {
        char[] chars = "".toCharArray();
        int key = 59;
        int index = 0;

        // Each char is XORed with the key combined with one of seven masks, picked by index modulo
        // 7, so the masks repeat every seven chars. An empty array is left as it is.
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 10;
                    break;
                case 4:
                    mask = 34;
                    break;
                case 5:
                    mask = 66;
                    break;
                default:
                    mask = 119;
                    break;
            }

            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);

        loaderTag = new String(chars).intern();
    }

    protected JsonReaderTask(final ExecutionContext2<CeltraOptions> meta) {
        super(meta);
        this.reader = null;
    }

    @Override
    protected ImportResult read(final String name, final Position2 importContext, final TaskNode node) throws Exception {
        // The report is fetched only once per reader, and later calls keep reading from the same
        // loader.
        if (this.reader == null) {
            JsonRowSource source = ReportApiClient.fetchReport(this.sourceContext.getOptions2());
            TableDataOptions config = new TableDataOptions();

            this.reader = new ResultLoader(config, source, AutoDetectMode.FULL_DATA, this.sourceContext.getClock(), JsonReaderTask.loaderTag);
        }

        DataTable rows = this.reader.readRows(importContext);

        try {
            // When the loader returns null rows, read returns null instead of an ImportResult.
            if (rows == null) {
                return null;
            }
        } catch (Exception e) {
            throw unwrap(e);
        }

        return new ImportResult(rows);
    }

    @Override
    public void close() {
    }

    private static Exception unwrap(Exception e) {
        return e;
    }
}
