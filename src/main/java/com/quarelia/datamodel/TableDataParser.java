package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import com.quarelia.util.CharsetDetector;
import com.quarelia.util.MarkableInputStream;

public class TableDataParser extends AbstractDataReader2<DelimitedReaderOptions> {
    
    public TableDataParser() {
    }

    @Override
    public TableSpec parse(DelimitedReaderOptions options, InputStream stream, FormatSettings formats, Cache2 cache, String name) throws Exception {
        // Create a collector queue. This will receive the text parsed from the file.
        SentenceCollector collector = new SentenceCollector(options.tableDataOptions, cache);
        
        {
            MarkableInputStream markableInputStream = null;
            try {
                
                // Determine the charset. The "options.encoding" variable is treated as a default which
                // will be overridden if the file has the correct BOM. For example, UTF-8 encoded files may have
                // a BOM at the beginning of the file, explicitly telling us it is UTF-8.
                
                markableInputStream = new MarkableInputStream(stream);
                Charset charset = CharsetDetector.detectCharset(markableInputStream, Charset.forName(options.encoding));
                
                // Parse the text by feeding it to the collector queue.
                new CsvReader(options).parse(markableInputStream, charset, collector);
            } finally {
                if (markableInputStream != null) {
                    try { markableInputStream.close(); } catch (IOException e) { }
                }
            }
        }

        // Load rows into a data table
        ResultLoader loader = new ResultLoader(options.tableDataOptions, collector.getSentences(), options.autoDetect, formats, name);
        DataTable result = loader.readRows(Position2.atOrigin(Grid.ofVerified(countRows(loader, null, cache))));

        // Wrap in a TableSpec
        return new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), result, cache);
    }
}
