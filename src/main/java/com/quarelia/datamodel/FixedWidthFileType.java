package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.DataSplitOptions;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The fixed width text format ({@link FixedWidthReaderOptions}): each line is one record, cut into
 * fields at the breakpoints. It is chosen by its options, not by an extension.
 */
public class FixedWidthFileType extends DataFormat<FixedWidthReaderOptions> {

	public static final FixedWidthFileType INSTANCE = new FixedWidthFileType();

	private FixedWidthFileType() {
	}

	@Override
	public String[] getNames() {
		return new String[0];
	}

	@Override
	public FixedWidthReaderOptions createOptions(String name) {
		return new FixedWidthReaderOptions();
	}

	@Override
	public void validate(FixedWidthReaderOptions options) {
	}

	/** Fixed width files are read through {@link #createReader} only. */
	@Override
	public AbstractDataReader2 getSerializer() {
		return null;
	}

	@Override
	public DataLoaderBase<?> createReader(FixedWidthReaderOptions options, DataSource2 source, FormatSettings settings) {
		return new FixedWidthSource(options, source, settings);
	}

	@Override
	public FormatHandler<FixedWidthReaderOptions, ?> getHandler() {
		return null;
	}

	@Override
	public ChartLayout createLayout(FixedWidthReaderOptions options) {
		return LegacySingleton.INSTANCE.getRoot();
	}

	@Override
	protected String resolveName(String name) {
		return FixedWidthReaderOptions.LABEL;
	}

	@Override
	public Charset getCharset(FixedWidthReaderOptions options) {
		return Charset.forName(options.encoding);
	}

	/** Reads the whole file as one page. */
	static class FixedWidthSource extends BaseSource<FixedWidthReaderOptions> {

		FixedWidthSource(FixedWidthReaderOptions options, DataSource2 source, FormatSettings settings) {
			super(options, source, settings);
		}

		@Override
		protected WeightedKey loadData(Position2 position, TaskNode node) throws Exception {
			if (!position.isZero()) {
				return null;
			}
			final int[] breakpoints = options.getFixedWidthBreakpointsAsInts();
			final List<List<String>> lines = new ArrayList<List<String>>();
			int width = breakpoints.length + 1;
			try (BufferedReader in = new BufferedReader(new InputStreamReader(config.open(), Charset.forName(options.encoding)))) {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.trim().isEmpty()) {
						continue;
					}
					final List<String> fields = DataSplitOptions.splitFixedWidth(line, breakpoints);
					width = Math.max(width, fields.size());
					lines.add(fields);
				}
			}
			final List<String> header = options.hasHeader && !lines.isEmpty() ? lines.remove(0) : null;
			return new WeightedKey(toTable(header, lines, width, sourceName), 1.0);
		}
	}

	/**
	 * A table of text fields from the given records. A field takes its name from the header, where
	 * there is one, else its number; short records are filled with nulls.
	 */
	static DataTable toTable(List<String> header, List<List<String>> records, int width, String sourceName) {
		final List<FieldMeta> columns = new ArrayList<FieldMeta>();
		for (int i = 0; i < width; i++) {
			final String name = header != null && i < header.size() && header.get(i) != null ? header.get(i) : String.valueOf(i + 1);
			columns.add(new FieldMeta(name, DataType2.STRING, ExtendedMetaUtils.ofSource(sourceName)));
		}
		final List<List<Object>> data = new ArrayList<List<Object>>();
		for (List<String> record : records) {
			final List<Object> row = new ArrayList<Object>(width);
			for (int i = 0; i < width; i++) {
				row.add(i < record.size() ? record.get(i) : null);
			}
			data.add(row);
		}
		return new DataTable(columns, data, ProcessingPolicy.ALWAYS_AND_FIX_SILENTLY);
	}
}
