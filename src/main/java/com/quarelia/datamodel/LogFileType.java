package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.FormatSettings;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * The log file format: each line of a common or w3c extended log file is one record whose fields
 * are separated by spaces, a field holding spaces being quoted. It is read as delimited text.
 */
public class LogFileType extends DataFormat<LogReaderOptions> {

	public static final LogFileType INSTANCE = new LogFileType();

	private LogFileType() {
	}

	@Override
	public String[] getNames() {
		return new String[] {"log"};
	}

	@Override
	public LogReaderOptions createOptions(String name) {
		return new LogReaderOptions();
	}

	@Override
	public void validate(LogReaderOptions options) {
	}

	@Override
	public AbstractDataReader2 getSerializer() {
		return new AbstractDataReader2<LogReaderOptions>() {
			@Override
			public TableSpec parse(LogReaderOptions options, InputStream in, FormatSettings settings, Cache2 cache, String cacheKey) throws Exception {
				return new TableDataParser().parse(toDelimited(options), in, settings, cache, cacheKey);
			}
		};
	}

	@Override
	public DataLoaderBase<?> createReader(LogReaderOptions options, DataSource2 source, FormatSettings settings) {
		return new DelimitedSource(toDelimited(options), source, settings);
	}

	@Override
	public FormatHandler<LogReaderOptions, ?> getHandler() {
		return null;
	}

	@Override
	public ChartLayout createLayout(LogReaderOptions options) {
		return CsvFileType.INSTANCE.createLayout(null);
	}

	@Override
	protected String resolveName(String name) {
		return LogReaderOptions.LABEL;
	}

	@Override
	public Charset getCharset(LogReaderOptions options) {
		return Charset.forName(options.encoding);
	}

	/** The delimited text options that read a log file of the given options: fields split at spaces, no header line. */
	static DelimitedReaderOptions toDelimited(LogReaderOptions options) {
		final DelimitedReaderOptions delimited = new DelimitedReaderOptions();
		delimited.encoding = options.encoding;
		delimited.cellSeparatorCharacter = " ";
		delimited.cellQuoteCharacter = "\"";
		delimited.autoDetect = options.autoDetect;
		delimited.tableDataOptions.hasHeader = false;
		delimited.tableDataOptions.firstDataRecord = 1;
		delimited.tableDataOptions.skipEmptyDataRecords = true;
		return delimited;
	}
}
