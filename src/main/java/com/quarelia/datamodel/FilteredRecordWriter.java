package com.quarelia.datamodel;

import com.quarelia.DataSource2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the ids of the imported records accepted by a column filter, after the output of {@link AbstractRecordWriter}.
 */
public class FilteredRecordWriter extends AbstractRecordWriter implements SourceHolder {
	/** Name passed on to the resulting source. */
	private final String reportName;
	/** All the record ids that passed the row filter */
	private final List<Integer> recordIds = new ArrayList<>();
	/** Decides which rows have their record id kept. */
	private ColumnMatcher2 rowFilter;
	/** Number given to the next recorded row. */
	private int batchNumber = 1;
	/** Count of rows that went through the missing-value handling. */
	private int errorCount = 0;
	/** How rows rejected by the row filter are handled. */
	private MissingValueBehaviour onFailure;
	/** Encodes the record ids when the output is written. */
	private IntegerPayloadEncoder writer;
	/** Suffix appended to the file path given to the encoder. */
	private static final String fileSuffix;

	// decodes the file suffix
	static {
		char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length > 0) do {
			int mask;
			switch (j % 7) {
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 91;
					break;
				case 3:
					mask = 40;
					break;
				case 4:
					mask = 23;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 58;
					break;
			}
			chars[j] = (char) (chars[j] ^ (123 ^ mask));
			j++;
		} while (j < chars.length);
		fileSuffix = new String(chars).intern();
	}

	public FilteredRecordWriter(final String reportName, final String filePath, final Reader2 cursor, final ColumnFilter columns) throws Exception {
		super(filePath, cursor);
		final DataTable source = this.cursor.nextPage();
		configure(filePath, source, columns);
		this.reportName = reportName;
	}

	private void configure(final String filePath, final DataTable source, final ColumnFilter columns) throws Exception {
		writer = new IntegerPayloadEncoder(filePath + fileSuffix, new ArrayList<>());
		rowFilter = new ColumnMatcher2(source.getColumns(), columns.columns);
		onFailure = columns.mode;
	}

	@Override
	public void writeTo(final OutputStream out) throws IOException {
		super.writeTo(out);
		/* write the encoded record ids after the base output */
		writer.encode(recordIds);
		out.write(writer.getBytes());
	}

	@Override
	protected void process(final List vs) throws Exception {
		final int[] flags = ConverterSettings.getIntBuffer();
		try {
			if (rowFilter.isValidRow(vs)) {
				recordIds.add(batchNumber);
				recordAndAdvance(vs);
				if (flags != null)
					return;
			}
			if (onFailure != MissingValueBehaviour.REMOVE)
				recordAndAdvance(vs);
			errorCount++;
		} catch (Exception e) {
			throw unwrap(e);
		}
	}

	private void recordAndAdvance(List vs) throws Exception {
		super.process(vs);
		batchNumber++;
	}

	@Override
	public DataSource2 getSource() {
		return ImportSummary.createWithId(errorCount, reportName, onFailure);
	}

	private static Exception unwrap(Exception _ex) {
		return _ex;
	}
}
