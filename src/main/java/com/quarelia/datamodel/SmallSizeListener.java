package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextException;
import com.quarelia.util.DebugFlags2;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Checks the record ranges of {@link TableDataOptions} (where the header records and the data
 * records of a table file lie, numbered from 1) and keeps them together when the header changes;
 * the file types call it from their validate and updateOptions. It also works out the fields of the
 * records that {@link ResultLoader} reads (names from the header records, types from the data records),
 * and reports the cells that a reader leaves out.
 */
public final class SmallSizeListener {

	private SmallSizeListener() {
	}

	/** Checks that the header and data ranges start at record 1 or later and do not end before they start. */
	public static void validate(final TableDataOptions options) throws ContextException {
		if (options == null) {
			return;
		}
		if (options.hasHeader) {
			if (options.firstHeaderRecord < 1) {
				throw new ContextException("The first header row must be 1 or more.");
			}
			if (options._lastHeaderRecord != null && options._lastHeaderRecord.intValue() < options.firstHeaderRecord) {
				throw new ContextException("The last header row must not come before the first header row.");
			}
		}
		if (options.firstDataRecord < 1) {
			throw new ContextException("The first data row must be 1 or more.");
		}
		if (options.lastDataRecord != null && options.lastDataRecord.intValue() < options.firstDataRecord) {
			throw new ContextException("The last data row must not come before the first data row.");
		}
	}

	/**
	 * After a change of the header records: data that started right after the old header (and whose
	 * start was not changed with it) starts right after the new header.
	 */
	public static void sync(final TableDataOptions before, final TableDataOptions after) {
		if (before == null || after == null) {
			return;
		}
		final boolean headerChanged = before.hasHeader != after.hasHeader || before.getHeaderEndRecord() != after.getHeaderEndRecord();
		if (headerChanged && after.firstDataRecord == before.firstDataRecord && before.firstDataRecord == firstRecordAfterHeader(before)) {
			after.firstDataRecord = firstRecordAfterHeader(after);
		}
	}

	/** Reports a cell that lies beyond the last field of its row and is left out; the readers report the first few. */
	public static void report(final String value) {
		System.err.println("Cell beyond the last field left out: " + value);
	}

	/** The number of data records whose values decide the data types where only a sample is read. */
	private static final int SAMPLE_RECORDS = 1000;

	/**
	 * The fields of the records that the resolver reads: their names from the header records (the cells of
	 * one column joined with the header separator; the missing-field prefix and the column number where a
	 * column has no header text), and their data types from the data records as the mode asks: text where
	 * NONE, else whole numbers, decimal numbers or dates where every value of the column reads so (the first
	 * {@value #SAMPLE_RECORDS} data records for SAMPLE, all of them for FULL_DATA).
	 */
	public static List<FieldMeta> detectFields(final TableDataOptions config, final PositionResolver resolver, final AutoDetectMode mode,
			final FormatSettings formatter, final boolean silent, final String sourceName) throws IOException {
		final FieldScanner scanner = new FieldScanner(config, mode == AutoDetectMode.FULL_DATA ? Integer.MAX_VALUE : SAMPLE_RECORDS);
		resolver.resolve(null, scanner);
		int count = 0;
		for (final List<String> header : scanner.headers) {
			count = Math.max(count, header.size());
		}
		for (final List<String> row : scanner.rows) {
			count = Math.max(count, row.size());
		}
		final Locale locale = config.getLocaleOrDefault();
		final FormatSettings settings = formatter.withLocale(locale);
		final List<FieldMeta> fields = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			final DataType2 type = mode == AutoDetectMode.NONE ? DataType2.STRING : detectType(scanner.rows, i, locale, settings);
			fields.add(new FieldMeta(headerName(config, scanner.headers, i), type, ExtendedMetaUtils.ofSource(sourceName)));
		}
		return fields;
	}

	private static String headerName(final TableDataOptions config, final List<List<String>> headers, final int column) {
		final StringBuilder name = new StringBuilder();
		for (final List<String> header : headers) {
			final String cell = column < header.size() ? header.get(column) : null;
			if (cell == null || cell.trim().isEmpty()) {
				continue;
			}
			if (name.length() > 0 && config.headerSeparator != null) {
				name.append(config.headerSeparator);
			}
			name.append(cell.trim());
		}
		if (name.length() == 0) {
			return (config.missingFieldPrefix == null ? "" : config.missingFieldPrefix) + (column + 1);
		}
		return name.toString();
	}

	static DataType2 detectType(final List<List<String>> rows, final int column, final Locale locale, final FormatSettings settings) {
		boolean isLong = true;
		boolean isDouble = true;
		boolean isDate = true;
		boolean hasValue = false;
		DebugFlags2 dates = null;
		for (final List<String> row : rows) {
			final String value = column < row.size() ? row.get(column) : null;
			if (value == null || value.trim().isEmpty()) {
				continue;
			}
			hasValue = true;
			if (isLong) {
				try {
					NumberParser.parseLong(value, locale, null);
				} catch (final ParseException | RuntimeException e) {
					isLong = false;
				}
			}
			if (isDouble && !isLong) {
				try {
					NumberParser.parseDouble(value, locale, null);
				} catch (final ParseException | RuntimeException e) {
					isDouble = false;
				}
			}
			if (isDate) {
				if (dates == null) {
					dates = DebugFlags2.forContext(settings);
				}
				isDate = dates.parse(value) != null;
			}
			if (!isDate && !isDouble) {
				return DataType2.STRING;
			}
		}
		if (!hasValue) {
			return DataType2.STRING;
		}
		return isLong ? DataType2.LONG : isDouble ? DataType2.DOUBLE : DataType2.DATE;
	}

	/** Collects the header records and the data records (up to a limit) in the ranges of the options, as text. */
	private static final class FieldScanner extends RecordReader {

		final List<List<String>> headers = new ArrayList<>();
		final List<List<String>> rows = new ArrayList<>();
		private final int limit;
		private List<String> current = new ArrayList<>();
		private int record = 1;

		FieldScanner(final TableDataOptions config, final int limit) {
			super(config);
			this.limit = limit;
		}

		private boolean isHeader() {
			return config.hasHeader && record >= config.firstHeaderRecord && record <= config.getHeaderEndRecord();
		}

		private boolean isData() {
			return record >= config.firstDataRecord && (config.lastDataRecord == null || record <= config.lastDataRecord.intValue());
		}

		@Override
		protected void addField(final String value) {
			current.add(value);
		}

		@Override
		public boolean endRecord() {
			if (isHeader()) {
				headers.add(current);
			}
			if (isData() && rows.size() < limit) {
				boolean empty = true;
				for (final String value : current) {
					if (value != null && !value.isEmpty()) {
						empty = false;
						break;
					}
				}
				if (!empty || !config.skipEmptyDataRecords) {
					rows.add(current);
				}
			}
			current = new ArrayList<>();
			record++;
			final boolean headerDone = !config.hasHeader || record > config.getHeaderEndRecord();
			final boolean dataDone = rows.size() >= limit || (config.lastDataRecord != null && record > config.lastDataRecord.intValue());
			return !(headerDone && dataDone);
		}
	}

	private static int firstRecordAfterHeader(final TableDataOptions options) {
		return options.hasHeader ? options.getHeaderEndRecord() + 1 : 1;
	}
}
