/*
 * Reads a delimited text source in chunks. The first loadData call opens a chunk reader from the
 * config, builds fixed parser options and wraps the stream in a CsvInput feeding a ResultLoader.
 * Every later call pulls the next batch of rows from that same loader and stream. Each batch is
 * paired with a progress value computed from the stream's length and current position. The stream
 * is kept in a field so close can release it before the base class closes. A static block fills a
 * three-entry string table used for the field name, the close error message and defaultName.
 */
package com.quarelia.datamodel;

import com.google.common.collect.ImmutableList;
import com.quarelia.DataSource2;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.Errors;
import com.quarelia.util.SeekableInputStream2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.util.List;

public class CsvTableReader3 extends BaseSource<TextLinesReaderOptions> {

    private ResultLoader tableReader = null;
    private SeekableInputStream2 input;

    @Override
    protected WeightedKey loadData(Position2 error, TaskNode cancel) throws Exception {
        // Lazy set-up happens only once, so the same stream and loader carry their read position
        // across calls; close relies on input having been set here.
        if (tableReader == null) {
            // Open the file and construct the 'real' table reader
            input = this.config.createChunkReader();
            DelimitedReaderOptions tableOptions = buildParserOptions(options);
            CsvInput source = new CsvInput(tableOptions, input);
            // The loader gets a single string field from toParams, named after the source,
            // together with the fixed options built above.
            this.tableReader = new ResultLoader(tableOptions.tableDataOptions, source, tableOptions.autoDetect, dataFormats, toParams(sourceName), false, sourceName);
        }

        // Read in the next chunk of rows
        DataTable retVal = this.tableReader.readRows(error);
        // When readRows gives no table, null goes straight back to the caller and no progress is
        // computed.
        if(retVal == null) {
            return null;
        }

        // Estimate the progress
        Double progress;
        Long totalBytes = input.length4();
        Long position = input.position2();
        // Both values come from the same stream after the read, so progress reflects how much of
        // the file this batch has consumed.
        progress = Errors.safeDivide(totalBytes, position);
        
        return new WeightedKey(retVal, progress);
    }
    
    private static final String[] strings;
    static final String defaultName;
    
    static {
        String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int length = packed.length();
        // The first string is 4 chars long; each later one is prefixed by its length
        char chunkLength = 4;
        int next = -1;
        if (packed.length() > 0) while (true) {
            next++;
            char[] b = only(packed.substring(next, next + chunkLength).toCharArray(), (char) 83);
            decoded[count++] = new String(b).intern();
            if ((next += chunkLength) < length) {
                chunkLength = packed.charAt(next);
            } else {
                break;
            }
        }
        strings = decoded;
        defaultName = strings[0];
    }

    public CsvTableReader3(TextLinesReaderOptions options, DataSource2 dataSource, FormatSettings settings) {
        super(options, dataSource, settings);
    }

    /**
     * Options are built fresh on each call. Every input is read with no header and no quote
     * character, starting at record 1, and empty records are skipped.
     */
    static DelimitedReaderOptions buildParserOptions(TextLinesReaderOptions options) {
        DelimitedReaderOptions tableOptions = new DelimitedReaderOptions();

        // Never autodetect the delimiters
        tableOptions.encoding = options.encoding;
        tableOptions.cellSeparatorCharacter = null;
        tableOptions.cellQuoteCharacter = null;
        tableOptions.autoDetect = AutoDetectMode.NONE;

        // Never assume a header row
        tableOptions.tableDataOptions.hasHeader = false;
        tableOptions.tableDataOptions.firstDataRecord = 1;
        tableOptions.tableDataOptions.autoConvertToEmpty = false;
        tableOptions.tableDataOptions.skipEmptyDataRecords = true;
        return tableOptions;
    }
    
    /**
     * Returns an immutable one-element list: a STRING field whose name is strings[2] and whose
     * extended meta is tagged with the source name.
     */
    static List<FieldMeta> toParams(String sourceName) {
        return ImmutableList.of(new FieldMeta(strings[2], DataType2.STRING, ExtendedMetaUtils.ofSource(sourceName)));
    }

    @Override
    protected void close() {
        // The finally block makes super.close run even if closing the stream fails. A stream that
        // was never opened, because loadData was never called, is skipped.
        try {
            if(this.input != null) {
                try {
                    this.input.close();
                } catch (IOException e) {
                    System.err.print(strings[1]); //$NON-NLS-1$
                    e.printStackTrace();
                }
            }
        }
        finally {
            super.close();
        }
    }
    
    // XOR-decodes the packed strings in place
    private static char[] only(char[] ch, final char h) {
        for (int i = 0; i < ch.length; i = 1 + i) ch[i] = (char) (ch[i] ^ (h ^ (i % 7 == 0 ? 0x55 : (i % 7 == 1 ? 0x73 : (i % 7 == 2 ? 0x1D : (i % 7 == 3 ? 0x45 : (i % 7 == 4 ? 0x4E : (i % 7 == 5 ? 0x50 : 0x4))))))) );
        return ch;
    }
}
