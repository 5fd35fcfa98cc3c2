/*
 * Parses delimited text from a stream into a table. Parser options are derived from the text-lines
 * reference, the charset is detected on a wrapper around the stream, and a CSV reader feeds the
 * parsed records into a collector. A result loader then turns the collected records into rows. The
 * wrapper is closed before the rows are loaded, because loading works only on what the collector
 * holds.
 */
package com.quarelia.datamodel;

import com.quarelia.util.CharsetDetector;
import com.quarelia.util.MarkableInputStream;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class CsvStreamReader extends AbstractDataReader2<TextLinesReaderOptions> {
	
	@Override
	public TableSpec parse(TextLinesReaderOptions reference, InputStream in,
			FormatSettings settings, Cache2 cache, String cacheKey) throws Exception {
		
		final DelimitedReaderOptions options = CsvTableReader3.buildParserOptions(reference);	

		//Collect the parsed records
		final SentenceCollector collector = new SentenceCollector(options.tableDataOptions, cache);
		MarkableInputStream markIn = null;
		try {
			// Charset detection and parsing both read through this one wrapper.
			markIn = new MarkableInputStream(in);

			//Detect charset
			final Charset charset = CharsetDetector.detectCharset(markIn, Charset.forName(reference.encoding));

			//Parse inputStream
			final CsvReader reader = new CsvReader(options);
			reader.parse(markIn, charset, collector);
		}finally{
			// A failure while closing is swallowed so that it cannot replace an exception thrown
			// during parsing.
			if(markIn != null) try{markIn.close();}catch(IOException e){}
		}
		
		final ResultLoader loader = new ResultLoader(options.tableDataOptions, collector.getSentences(), options.autoDetect, settings, CsvTableReader3.toParams(cacheKey), cacheKey);
		// The grid is sized from countRows on this loader, and rows are read from the origin of
		// that grid.
		final DataTable rows = loader.readRows(Position2.atOrigin(Grid.ofVerified(countRows(loader, null, cache))));

		return new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), rows, cache);
	}
}
