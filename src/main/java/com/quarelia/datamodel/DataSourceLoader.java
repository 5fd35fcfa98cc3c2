/*
 * Each request makes sure the formats are verified and delegates reading to one stream loader,
 * created on first use. A missing table means end of data; otherwise the table is returned with
 * the loader's score. Closing resets that loader before the base close.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.io.IOException;

public class DataSourceLoader extends BaseSource<IsdReaderOptions> {
	private ReportStreamLoader streamLoader;
	private final TaskQueue model = new TaskQueue();

	public DataSourceLoader(IsdReaderOptions options, DataSource2 config, FormatSettings dataFormats) throws IOException {
		super(options, config, dataFormats);
	}

	@Override
	protected WeightedKey loadData(Position2 context, TaskNode node) throws Exception {

		IsdFormats.verify();

		// Created only once, so later requests keep reading from the same loader.
		if (streamLoader == null) {
			streamLoader = new ReportStreamLoader(this.model, config.findDescriptor().orElse(null), dataFormats, sourceName);
		}

		DataTable table = streamLoader.readRows(context);

		if (table == null) {
			return null;
		}

		final WeightedKey res = new WeightedKey(table, streamLoader.score(context));

		// bean registry not yet initialised --> force a refresh
		if (Bean.getRegistryInstance() == null) {
			// Runs after the table is built, whenever no bean registry instance exists yet.
			IsdFormats.reload("");
		}

		return res;
	}

	@Override
	protected void close() {
		try {
			// The finally block still runs the base close if the reset throws.
			if (streamLoader != null) streamLoader.reset();
		} finally {
			super.close();
		}
	}
}
