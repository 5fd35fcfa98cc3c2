package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.Errors;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.FormatSettings;

import java.util.concurrent.FutureTask;

public class RecordPathLoader extends BaseSource<XmlReaderOptions> {

	// Set on the first request; once set, it is not replaced, so that
	// all later requests read from the *same* document load.
	XmlDocumentLoader recordReader = null;

	// hold handle to allow task to be cancelled
	private FutureTask pendingTask;

	private static final String threadName = "".intern();
	
	public RecordPathLoader(XmlReaderOptions options, DataSource2 config, FormatSettings timeSettings) {
		super(options, config, timeSettings);
	}

	@Override
	protected WeightedKey loadData(final Position2 context, TaskNode node) throws Exception {
		// If instance not yet set, create a new one.
		// This will trigger a background load of the referenced document.
		if (recordReader == null) {
			recordReader = new XmlDocumentLoader(options.recordPath, options.fieldsToCapture, config.getFileName());

			// trigger the read in the background to allow cancellation
			pendingTask = new FutureTask(new ReloadTask(this));
			new ManagedThread(ThreadUtil.getMainGroup(), pendingTask, threadName).start();
		}

		// In case the load failed, the exception will be delayed and thrown
		// at this point.
		if (pendingTask.isDone() && !Errors.isCancelled()) {
			pendingTask.get();
		}

		final DataTable rows = recordReader.readValue(context);

		if (rows == null) {
			// end of source data, or error:
			// rethrow any exception from the background load
			if (!Errors.isCancelled()) {
				pendingTask.get();
			}

			return null;
		}

		final Long MAX_ROWS = recordReader.getRowCount();

		if (MAX_ROWS != null) {

			// report on progress in terms of row count
			double newProgress = Errors.safeDivide(Long.valueOf(context.getStartOffset() + rows.getRowCount()), MAX_ROWS);

			return new WeightedKey(rows, newProgress);
		}

		// total unknown --> no progress reported
		return new WeightedKey(rows);
	}

	@Override
	protected void close() {
		super.close();
		// want to destroy the reader
		if (recordReader != null)
			recordReader.close();
		// cancel the background load if it is still running
		if (pendingTask != null && !pendingTask.isDone()) {
			pendingTask.cancel(true);
		}
	}

	// gives ReloadTask access to the configuration
	static DataSource2 contextOf(RecordPathLoader outer) {
		return outer.config;
	}
}
