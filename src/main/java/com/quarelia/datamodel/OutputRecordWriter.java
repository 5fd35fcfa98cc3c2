package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.RequestContext;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Writes incoming {@link TableData} rows to an {@link Output2}. The output fields are set up from
 * the columns of the first data received; later data must have the same columns.
 */
class OutputRecordWriter implements ProcessLifecycle {

	private final Output2 sink;
	private final Map<String, FieldMeta> existing;

	/** Columns of the first data written; {@code null} until then. */
	private List<? extends RequestContext> written = null;

	OutputRecordWriter(Output2 sink, Map<String, FieldMeta> existing) {
		this.sink = sink;
		this.existing = existing;
	}

	@Override
	public void start() throws Exception {
		closeSink();
	}

	@Override
	public void stop() throws Exception {
		closeSink();
	}

	@Override
	public void begin(TableData data) throws Exception {
		throw ErrorBuilder.of(errorMessage).toException();
	}

	@Override
	public void end(TableData data) throws Exception {
		boolean singleRow = DebugConfig.isSingleRow();
		List<? extends RequestContext> received = data.getColumns();
		// on first use, set up the output fields, reusing existing metadata where the column matches
		if (written == null) {
			List<FieldMeta> fieldMeta = received.stream().map(rc -> {
				FieldMeta m = existing.get(rc.getName());
				if (m != null && m.getConnection().equals(rc.getConnection()))
					return new FieldMeta(m);
				else
					return new FieldMeta(rc, ExtendedMetaUtils.nullRecord());
			}).collect(Collectors.toList());
			sink.setFields(fieldMeta);
			written = new ArrayList<>(received);
		}
		if (!written.equals(received))
			throw ErrorBuilder.columnsChanged(written, received).toException();
		for (List<Object> row : data.getRows()) {
			sink.write(row);
			if (singleRow)
				break;
		}
	}

	private void closeSink() throws Exception {
		// check if the sink is closed, otherwise call close
		if (!sink.isClosed()) {
			sink.close();
		}
	}

	private static final String errorMessage = decode("");

	// unmasks the message text
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int pos = 0;
		if (chars.length == 0)
			return "";
		do {
			chars[pos] = unmask(chars[pos], pos);
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	private static char unmask(char value, int position) {
		int key;
		switch (position % 7) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 14;
				break;
			case 4:
				key = 104;
				break;
			case 5:
				key = 44;
				break;
			default:
				key = 31;
				break;
		}
		return (char) (value ^ (92 ^ key));
	}
}
