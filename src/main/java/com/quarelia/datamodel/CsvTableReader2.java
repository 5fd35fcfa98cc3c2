/*
 * Reads delimited text into a TableSpec in two stages. First the raw bytes are decoded with a
 * charset detected from the stream, starting from the configured encoding, and tokenized into a
 * SentenceCollector. Then a ResultLoader over the collected sentences is read twice: once through
 * countRows to get a total, and again into a grid built from that total.
 */
package com.quarelia.datamodel;

import com.quarelia.util.CharsetDetector;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MarkableInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class CsvTableReader2 extends AbstractDataReader2<CsvReaderOptions> {

    @Override
    public TableSpec parse(CsvReaderOptions options, final InputStream in, FormatSettings formatSettings, Cache2 monitor, String sourceDescription) throws Exception {
        final DelimitedReaderOptions importOptions = DefaultTokenizerFactory.toImportOptions(options);
    	final SentenceCollector collector = new SentenceCollector(importOptions.tableDataOptions, monitor);
        MarkableInputStream markable = null;
        try {
        	markable = new MarkableInputStream(in);
        	// Charset.forName throws for an illegal or unsupported encoding name, before any
        	// tokenizing starts.
        	final Charset assumed = Charset.forName(options.encoding);

        	// Detection runs on the markable wrapper so the sniffed bytes can still be read again
        	// by the parser.
        	final Charset c = CharsetDetector.detectCharset(markable, assumed);
        	final ConfiguredCsvReader csv = new ConfiguredCsvReader(this, importOptions);
        	csv.parse(markable, c, collector);
        }
        finally {
            if (markable != null) try { markable.close(); } catch (IOException e) { /* ignore */ }
        }
        
        final ResultLoader rows = new ResultLoader(importOptions.tableDataOptions, collector.getSentences(), options.autoDetect, formatSettings, sourceDescription);
		// The first pass only counts rows; the second pass below builds the real table sized by
		// that count.
		final int estimatedTotal = countRows(rows, null, monitor);
		final DataTable table = rows.readRows(Position2.atOrigin(Grid.ofVerified(estimatedTotal)));
        return new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), table, monitor);
    }


}
