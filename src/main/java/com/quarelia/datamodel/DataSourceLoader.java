package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TimeSettings;

import java.io.IOException;

public class DataSourceLoader extends AbstractDataLoader<StreamEvent> {
	private ReportStreamLoader streamLoader;

	public DataSourceLoader(StreamEvent displayName, DataSource2 config, TimeSettings timeSettings) throws IOException {
		super(displayName, config, timeSettings);
	}

	@Override
	protected WeightedKey loadBatch(Position2 context, TaskNode node) throws Exception {

		IsdFormats.verify();

		if (streamLoader == null) {
			streamLoader = new ReportStreamLoader(this.model, this.peerName.getResource(), timeSettings, config.getErrorResponse());
		}

		RowSet table = streamLoader.read(context);

		if (table == null) {
			return null;
		}

		final WeightedKey res = new WeightedKey(table, streamLoader.getProgress(context));

		// bean registry not yet initialised --> force a refresh
		if (Bean.getRegistryInstance() == null) {
			IsdFormats.reload("");
		}

		return res;
	}

	@Override
	protected void close() {
		try {
			if (streamLoader != null) streamLoader.close();
		} finally {
			super.close();
		}
	}
}
