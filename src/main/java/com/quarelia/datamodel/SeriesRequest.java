/*
 * Holds the settings for a series query (delay, ratio, mode, limit, paging, per-field mapping
 * options) behind fluent setters that each return this, together with the rows of Series to
 * process. appendRows adds rows and sorts each column into one of four typed lists by its
 * FieldMeta data type. It also records each row's FieldMeta list in values at the same index as
 * the row, and getColumnValues later reads field names back from values by that index. A static
 * counter, reset to 0 when the class loads, decides whether the constructor calls Bean.start.
 */
package com.quarelia.datamodel;

import com.quarelia.queryapi.QueryMode;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.FieldMappingOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SeriesRequest {
	private static int counter;

	public long delay   = 222;
	public double ratio = 0.5;
	public boolean enabled = false;
	public QueryMode mode = QueryMode.DEFAULT;
	public Integer limit = 10000;
	public Map<String, FieldMappingOptions> settings = new HashMap<>();
	public int version = 1;
	public int pageSize = 10;
	public List<List<Series>> rows = new ArrayList<List<Series>>();
	public List<List<FieldMeta>> values = new ArrayList<>();
	public List<Series<String>> texts = new ArrayList<>();
	public List<Series<Double>> doubles = new ArrayList<>();
	public List<Series<Long>> longs = new ArrayList<>();
	public List<Series<Long>> counts = new ArrayList<>();

	public SeriesRequest() {
		// probeCounter returns 0 only for a non-zero counter, and the static block sets it to 0.
		// So Bean.start with a three-element array of nulls runs only after setCounter has been
		// given a non-zero value.
		int _real = probeCounter();
		if (_real == 0) {
			Bean.start(new String[3]);
		}
	}

	public SeriesRequest setDelay(long delay) {
		this.delay = delay;
		return this;
	}
	public SeriesRequest setRatio(double ratio) {
		this.ratio = ratio;
		return this;
	}
	public SeriesRequest setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}
	public SeriesRequest setMode(QueryMode mode) {
		this.mode = mode;
		return this;
	}
	public SeriesRequest setLimit(Integer limit) {
		this.limit = limit;
		return this;
	}
	public SeriesRequest setSettings(Map<String, FieldMappingOptions> settings) {
		this.settings = settings;
		return this;
	}
	public SeriesRequest setVersion(int version) {
		this.version = version;
		return this;
	}
	public SeriesRequest setPageSize(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}
	public SeriesRequest setValues(List<List<FieldMeta>> values) {
		this.values = values;
		return this;
	}
	public SeriesRequest setRows(List<List<Series>> rows) {
		this.rows = rows;
		return this;
	}
	public SeriesRequest setTexts(List<Series<String>> texts) {
		this.texts = texts;
		return this;
	}
	public SeriesRequest setDoubles(List<Series<Double>> doubles) {
		this.doubles = doubles;
		return this;
	}
	public SeriesRequest setLongs(List<Series<Long>> longs) {
		this.longs = longs;
		return this;
	}
	public SeriesRequest setCounts(List<Series<Long>> counts) {
		this.counts = counts;
		return this;
	}




	/**
	 * A null argument is ignored. Otherwise each row adds exactly one entry to values, so values
	 * stays aligned with the rows passed in.
	 */
	public void appendRows(List<List<Series>> rows) {
		if (rows == null) return;
		this.rows.addAll(rows);

		for (List<Series> row : rows) {
			// The null placeholder keeps the index of later rows intact. getColumnValues returns
			// an empty list for such a row.
			if (row == null) {
				values.add(null);
				continue;
			}

			List<FieldMeta> _values = new ArrayList<>();
			for (Series col : row) {

				// Every column needs a non-null context. Each Series lands in exactly one typed
				// list, and any data type other than STRING, DOUBLE, LONG or COUNT throws
				// IllegalStateException with the type appended to the message.
				DataType2 dataType = col.context.dataType;
				switch (dataType) {
					case STRING -> { texts.add(col); }
					case DOUBLE -> { doubles.add(col); }
					case LONG   -> { longs.add(col); }
					case COUNT  -> { counts.add(col); }
					default -> throw new IllegalStateException(strings[7] + dataType);
				}

				_values.add(col.context);
			}
			values.add(_values);
		}

	}

	public List<String> getColumnValues(Integer tableIndex, List<DataType2> allowedDataTypes) {
		// A null index means the first table.
		if (tableIndex == null) tableIndex = 0;

		// An index at or past the end, or one pointing at a null row, yields an empty list instead
		// of an exception.
		if (values.size() <= tableIndex || values.get(tableIndex) == null) return new ArrayList<>();

		// A null or empty filter allows every DataType2. For example, [LONG] on a row of name
		// (STRING) and id (LONG) returns just the id field's name, in column order.
		HashSet<DataType2> dataTypes = new HashSet<>(allowedDataTypes == null || allowedDataTypes.size() == 0 ? Arrays.asList(DataType2.values()) : allowedDataTypes);
		return values.get(tableIndex).stream()
			.filter(field -> dataTypes.contains(field.dataType))
			.map(field -> field.getName())
			.collect( Collectors.toList() );
	}

	@Override
	public String toString() {
		// Only the scalar settings and the settings map are printed. The row and series lists are
		// left out.
		return strings[5] + delay + strings[3] + enabled
			+ strings[0] + mode + strings[4] + limit
			+ strings[8] + ratio + strings[2] + version
			+ strings[6] + pageSize + strings[1] + settings;
	}



	public static void setCounter(int counter_) {
		counter = counter_;
	}
	public static int getCounter() {
		return counter;
	}
	// Returns 77 while the counter is unset, otherwise 0.
	public static int probeCounter() {
		int counterValue = getCounter();
		if (counterValue == 0) {
			return 77;
		}
		return 0;
	}






 	private final static String[] strings;
	static {
		// Resetting to 0 makes probeCounter return 77, so by default the constructor skips
		// Bean.start.
		setCounter(0);

		// Each block holds length-prefixed chunks (the first length is implicit),
		// every chunk XORed with the block key and a 7-entry rolling table.
		String[] blocks = { "", "" };
		int[] firstLengths = { '\r', '\u0011' };
		int[] keys = { 54, 46 };
		int[] table = { 88, 126, 118, 11, 49, 114, 97 };
		String[] tempStrings = new String[9];
		int count = 0;
		for (int block = 0; block < blocks.length; block++) {
			String source = blocks[block];
			int length = firstLengths[block];
			int pos = 0;
			if (source.length() > 0) while (true) {
				char[] chars = source.substring(pos, pos + length).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					chars[j] = (char) (chars[j] ^ (keys[block] ^ table[j % 7]));
				}
				tempStrings[count++] = new String(chars).intern();
				pos += length;
				if (pos >= source.length()) break;
				length = source.charAt(pos);
				pos++;
			}
		}
		strings = tempStrings;
	}

}
