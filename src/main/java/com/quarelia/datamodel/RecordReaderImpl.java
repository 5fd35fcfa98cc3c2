package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * Reads the records of a JSON source: the JSON twin of {@link RecordPathLoader}. On the first
 * request the whole document is parsed into a {@link JsonTableTree} (one row per record at the
 * record path, one field per captured path); the pages are then read from that tree.
 */
public class RecordReaderImpl extends BaseSource<JsonReaderOptions> {

	// Set on the first request, so that all later requests read from the same parse.
	private JsonTableTree recordReader = null;

	public RecordReaderImpl(JsonReaderOptions options, DataSource2 config, FormatSettings timeSettings) {
		super(options, config, timeSettings);
	}

	@Override
	protected WeightedKey loadData(final Position2 context, TaskNode node) throws Exception {
		if (recordReader == null) {
			final JsonTableTree reader = new JsonTableTree(options.recordPath, options.fieldsToCapture, sourceName);
			reader.read(config);
			recordReader = reader;
		}
		return recordReader.resolve(context);
	}

	@Override
	protected void close() {
		super.close();
		if (recordReader != null) {
			recordReader.finish();
		}
	}
}
