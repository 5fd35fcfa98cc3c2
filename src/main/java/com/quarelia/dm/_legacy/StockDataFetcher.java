/*
 * Fetches stock data over HTTP as CSV and merges it into one DataTable. A static initializer fills
 * decodedStrings with decodeSegments, and the hosts and data keys are taken from that table.
 * fetchForEach calls fetchRecords once per symbol; fetchRecords builds a GET query, parses the
 * response through readCsv and prepends a symbol column, and a DataTableBuilder joins the
 * per-symbol tables. queryInBatches instead sends one request per group of up to 100 symbols. In
 * every loop, a non-null BeanState.getBeans() result stops the loop after its first pass.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.BeanState;
import com.quarelia.util.FormatSettings;
import com.google.common.collect.Lists;
import com.quarelia.AbstractNode;
import com.quarelia.DataTable;
import com.quarelia.DataTableBuilder;
import com.quarelia.DatePeriod;
import com.quarelia.DateTimeColumn;
import com.quarelia.MultiSourceTransform;
import com.quarelia.ValueBuilder;
import com.quarelia.bean.Bean;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.ColumnType;
import com.quarelia.util.CompareUtil;
import com.quarelia.Dialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.TimeZones;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

public class StockDataFetcher {

	public static final SortableName primaryHost;
	public static final SortableName secondaryHost;
	public static final SortableName tertiaryHost;
	public static final SortableName[] hosts;

	static final String dataKeyA;
	static final String emptyA = "";
	static final String emptyB = "";
	private static final String dataKeyB;
	private static final String emptyC = "";
	static final String dataKeyC;
	private static final String emptyD = "";
	static final String dataKeyD;
	private static final String emptyE = "";
	static final String dataKeyE;
	private static final String emptyF = "";
	static final String dataKeyF;
	private static final String emptyG = "";
	static final String dataKeyG;
	private static final String emptyH = "";
	static final String dataKeyH;
	private static final String emptyI = "";
	static final String dataKeyI;
	private static final String emptyJ = "";
	static final String dataKeyJ;
	private static final String[] decodedStrings;

	static {
		// Sized to hold the output of both decodeSegments calls; the second call continues at the
		// index returned by the first.
		String[] strings = new String[33];
		int count = decodeSegments("", 16, 27, strings, 0);
		decodeSegments("", 4, 43, strings, count);
		decodedStrings = strings;
		dataKeyI = decodedStrings[26];
		dataKeyD = decodedStrings[31];
		dataKeyG = decodedStrings[19];
		dataKeyF = decodedStrings[25];
		dataKeyH = decodedStrings[22];
		dataKeyB = decodedStrings[14];
		dataKeyJ = decodedStrings[4];
		dataKeyA = decodedStrings[17];
		dataKeyE = decodedStrings[18];
		dataKeyC = decodedStrings[24];
		primaryHost = new SortableName(decodedStrings[11]);
		secondaryHost = new SortableName(decodedStrings[7]);
		tertiaryHost = new SortableName(decodedStrings[8]);
		hosts = new SortableName[] { primaryHost, secondaryHost, tertiaryHost };
	}

	/** The interval that a new historic stock data query fetches: the first of {@link #hosts}. */
	public static final SortableName DEFAULT_INTERVAL = primaryHost;

	/**
	 * Decodes length-prefixed, XOR-masked segments of {@code encoded} into {@code target},
	 * starting at {@code index}; returns the next free index.
	 */
	private static int decodeSegments(String encoded, int firstLength, int key, String[] target, int index) {
		// The first segment's length is passed in, and each later segment's length is the single
		// char just before it. Example: with firstLength 16, chars 0 to 15 form the first segment
		// and char 16 gives the next length.
		int segmentLength = firstLength;
		int pos = 0;
		// Empty input writes nothing and returns the starting index.
		if (encoded.length() == 0) return index;
		while (true) {
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				// Each char is XORed with key combined with a position mask, so the same char
				// decodes differently at different offsets within a segment.
				chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
				j++;
			} while (j < chars.length);
			target[index++] = new String(chars).intern();
			pos += segmentLength;
			// Ends when the segment just decoded reaches the end of the input, without reading
			// another length char.
			if (pos >= encoded.length()) {
				return index;
			}
			segmentLength = encoded.charAt(pos);
			pos++;
		}
	}

	private static int mask(int index) {
		// The mask pattern repeats every 7 positions, so index 7 uses the same mask as index 0.
		switch (index % 7) {
		case 0:
			return 101;
		case 1:
			return 101;
		case 2:
			return 32;
		case 3:
			return 19;
		case 4:
			return 13;
		case 5:
			return 5;
		default:
			return 13;
		}
	}

	public static String[] getDefaultFields() {
		return new String[] { decodedStrings[9], decodedStrings[32], decodedStrings[23], decodedStrings[16],
				decodedStrings[5], decodedStrings[10] };
	}

	private static final String validateKey(String param) {
		// Accepts only the text of one of the three hosts and returns an empty string for it; any
		// other value throws with the value appended to the message.
		if (CompareUtil.equalObjects(param, primaryHost.getText())
				|| CompareUtil.equalObjects(param, secondaryHost.getText())
				|| CompareUtil.equalObjects(param, tertiaryHost.getText())) {
			return "";
		}
		throw new IllegalArgumentException(decodedStrings[6] + param);
	}

	private static DataTable readCsv(
			TaskNode task,
			String uri,
			ArrayList<String> fields,
			FormatSettings format_options) throws IOException {
		Resource resource = ResourceLoader2.getResource(uri);
		InputStream stream = null;
		try {
			stream = resource.openStream(task);
			// Comma-separated fields with double-quote quoting; when fields is non-null, it
			// supplies the column names.
			CsvReader csvReader = new CsvReader(format_options, ',', '\"', false);
			if (fields != null) {
				csvReader.setFieldNames(fields);
			}
			csvReader.parseStream(stream);
			return csvReader.search(null);
		} finally {
			if (stream != null) {
				// Errors from closing are swallowed so they cannot replace the parsed result or an
				// exception from parsing.
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Gets the time zone in which date range query parameters are expressed.
	 */
	public static TimeZone getTimeZone() {
		return TimeZones.getTimeZoneOrFallback(decodedStrings[0]);
	}

	public static DataTable queryInBatches(
			TaskNode task,
			Component parent,
			final String[] symbols,
			List<StockDataField> filters,
			FormatSettings format_options) throws IOException {
		/*
		 * Query bulk data
		 */
		System.out.println(decodedStrings[12] + (symbols.length));
		Bean[] boundBeans = BeanState.getBeans();
		// Example: 250 symbols give three batches of 100, 100 and 50, each sent as one request.
		List<List<String>> batches = Lists.partition(
				Arrays.asList(symbols),
				100);
		System.out.println(decodedStrings[29] + batches.size());
		final MultiSourceTransform data_transform =
				new MultiSourceTransform();
		data_transform.createSourceField = false;
		final DataTableBuilder builder =
				new DataTableBuilder(data_transform, format_options);
		for (final List<String> symbols2 : batches) {
			System.out.println(decodedStrings[30] + symbols2.size());
			GetMethod method = HttpMethodFactory.createGet(decodedStrings[15]);
			ArrayList<NameValuePair> qs = new ArrayList();
			qs.add(new NameValuePair("", TextUtil.join(symbols2, "")));
			StringBuilder temp = new StringBuilder();
			ArrayList<String> fields = new ArrayList();
			// Codes are appended in the same order as the field names, so the returned columns
			// line up with the names given to readCsv.
			for (StockDataField filter : filters) {
				temp.append(filter.code);
				fields.add(filter.fieldName);
				if (boundBeans != null)
					break;
			}
			qs.add(new NameValuePair("", temp.toString()));
			method.setQueryString(qs.toArray(new NameValuePair[0]));
			builder.addSource(null, readCsv(task, method.getURI().toString(), fields, format_options));
			if (boundBeans != null)
				break;
		}
		return builder.buildView(null, true);
	}

	public static DataTable fetchForEach(TaskNode task, Component parent, String[] symbols, String removeEmptyFields, DatePeriod dateRange, String[] desiredFields, FormatSettings format_options) throws IOException {
		Bean[] boundBeans = BeanState.getBeans();
		/*
		 * Query ALL data
		 */
		final TaskNode[] symbolTasks = new TaskNode[symbols.length];
		// A single symbol with no bound beans reuses the caller's task; otherwise each symbol gets
		// a child task. With a null task, every entry stays null and null is passed to
		// fetchRecords.
		if (task != null) {
			if (symbols.length == 1 && boundBeans == null) {
				symbolTasks[0] = task;
			} else {
				for (int i = 0; i < symbols.length; i++) {
					symbolTasks[i] = task.addChild(symbols[i]);
					if (boundBeans != null)
						break;
				}
			}
		}
		final DataTableBuilder builder =
				new DataTableBuilder(false, format_options);
		IOException lastException = null;
		final List<String> failedSymbols = new ArrayList();
		for (int i = 0; i < symbols.length; i++) {
			// Checked before each symbol, so cancellation stops the loop between requests.
			com.quarelia.util.Errors.checkCancelled();
			/*
			 * Update task
			 */
			final String symbol = symbols[i];
			final TaskNode symbolTask = symbolTasks[i];
			if (task != null) {
				symbolTask.start();
				task.setIndeterminate(Messages.format(
						decodedStrings[28],
						new Object[] { symbol }));
			}
			try {
				builder.addSource(null, fetchRecords(symbolTask, symbol, removeEmptyFields, dateRange, format_options));
			} catch (IOException ex) {
				/*
				 * Add to list of failed symbols
				 */
				lastException = ex;
				// A failed symbol is recorded and the loop goes on, so one bad symbol does not
				// lose the others' data.
				failedSymbols.add(symbol);
			}
			if (boundBeans != null)
				break;
		}
		final DataTable table =
				builder.buildView(parent, true);
		if ((failedSymbols.size() > 0)) {
			/*
			 * Check if all data is missing
			 */
			if ((table.getRowCount() == 0) && (lastException != null)) {
				throw lastException;
			}
			/*
			 * Show message
			 */
			String message = Messages.getString(decodedStrings[20])
					+ TextUtil.join(failedSymbols, decodedStrings[2]);
			Dialogs.showMessageDialog(parent, Messages.getString(decodedStrings[3]), message);
		}
		/*
		 * Delete unwanted columns
		 */
		if (desiredFields != null) {
			// Only default fields missing from desiredFields are removed; columns outside the
			// default list are never touched, and columns absent from the table are skipped.
			List<String> fieldsToRemove =
					new ArrayList(Arrays.asList(getDefaultFields()));
			fieldsToRemove.removeAll(Arrays.asList(desiredFields));
			for (String fieldToRemove : fieldsToRemove) {
				final int colIndex = table.indexOfColumn(fieldToRemove);
				if (colIndex != -1) {
					table.removeColumn(colIndex, null);
				}
				if (boundBeans != null)
					break;
			}
		}
		return table;
	}

	public static DataTable fetchRecords(
			TaskNode task,
			String symbol,
			String removeEmptyFields,
			DatePeriod dateRange,
			FormatSettings format_options) throws IOException {
		/*
		 * Query
		 */
		GetMethod method = HttpMethodFactory.createGet(decodedStrings[1]);
		Bean[] boundBeans = BeanState.getBeans();
		final ArrayList<NameValuePair> qsparams =
				new ArrayList();
		qsparams.add(new NameValuePair("", symbol));
		// Rejects any removeEmptyFields value that is not one of the host texts before a request
		// is sent.
		qsparams.add(new NameValuePair("", validateKey(removeEmptyFields)));
		if (dateRange != null) {
			TimeZone tz = getTimeZone();
			Calendar cal = CalendarFactory.calendarIn(tz);
			cal.setTime(new Date(dateRange.getStartTime(tz)));
			// Calendar.MONTH is zero-based, so January is sent as 0.
			qsparams.add(new NameValuePair("", String.valueOf(cal.get(Calendar.MONTH))));
			qsparams.add(new NameValuePair("", String.valueOf(cal.get(Calendar.DAY_OF_MONTH))));
			qsparams.add(new NameValuePair("", String.valueOf(cal.get(Calendar.YEAR))));
			// The start time is computed for the query time zone and the end time without it, but
			// both are split into fields in that same zone.
			cal.setTime(new Date(dateRange.getEndTime()));
			qsparams.add(new NameValuePair("", String.valueOf(cal.get(Calendar.MONTH))));
			qsparams.add(new NameValuePair("", String.valueOf(cal.get(Calendar.DAY_OF_MONTH))));
			qsparams.add(new NameValuePair("", String.valueOf(cal.get(Calendar.YEAR))));
		}
		method.setQueryString(qsparams.toArray(new NameValuePair[0]));
		/*
		 * Read data
		 */
		final DataTable table = readCsv(null, method.getURI().toString(), null, format_options);
		/*
		 * Add ticker column
		 */
		ValueBuilder symbol_values = new ValueBuilder();
		// One symbol value for each row, e.g. 250 rows give 250 copies, so the new first column
		// matches the table's length.
		symbol_values.appendRepeated(table.getRowCount(), symbol);
		table.insertColumn(
				0,
				Messages.getString(decodedStrings[21]),
				ColumnType.TEXT,
				null,
				symbol_values.build(),
				null,
				false);
		final AbstractNode dateCol = table.getField(decodedStrings[27]);
		// The swap runs only when the table has that date column; otherwise the table is returned
		// unchanged.
		if (dateCol != null) {
			try {
				DateTimeColumn.swapValues(table, dateCol.getName(), decodedStrings[13]);
			} catch (RuntimeException ex) {
				// Unchecked exceptions pass through unchanged, and checked ones are wrapped in
				// RuntimeException because this method declares only IOException.
				throw ex;
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		if (Bean.getCurrent() == null) {
			BeanState.setBeans(new Bean[4]);
		}
		return table;
	}
}
