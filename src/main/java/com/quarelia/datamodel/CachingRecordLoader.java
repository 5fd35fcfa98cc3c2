package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.FieldMeta;
import com.quarelia.util.Errors;
import com.quarelia.LoadException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CachingRecordLoader extends BaseSource<FileReaderOptions> {

	private final AbstractDataSource3 source;

	private List<FieldMeta> records;

	private DataCursor cacheWriter = null;

	private Position2 lastRequest = null;

	private final AccessGuard tracker = new AccessGuard();

	private final TaskQueue model = new TaskQueue();
	
	private static final String errorMessage = "".intern();

	public CachingRecordLoader(final FileReaderOptions options, DataSource2 config, FormatSettings timeSettings, AbstractDataSource3 source) {
		super(options, config, timeSettings);
		this.source = source;
	}

	@Override
	protected final WeightedKey loadData(final Position2 context, TaskNode node) throws Exception {
		tracker.enter(context);

		// if caching is in effect for this import
		if (cacheWriter != null) {
			return loadFromCache(context);
		}

		// open the source once to learn its fields
		if (!source.isOpen()) {
			source.start();
			records = source.getFields();
		}

		// check whether a single batch is sufficient to fill the context
		if (isColumnsOnly(records, context)) {
			return columnsOnly(records, context);
		}

		// without a previous request, only an initial request is accepted
		if (lastRequest == null && !context.isZero()) {
			throw new IllegalArgumentException(errorMessage);
		}

		//
		// request does not continue the previous one --> capture table data into the cache
		//
		if (lastRequest != null && (!context.sameGridAs(lastRequest) || !context.follows(lastRequest))) {
			// copy source data into the cache
			copyRecords();

			// use context to select rows
			return loadFromCache(context);
		}

		//// SAVE THIS CONTEXT
		lastRequest = context;

		//
		// Request continues the previous one --> request data from source for current
		// context
		//

		// request another block from the source
		List<List<?>> chunk = new ArrayList<List<?>>();
		for (int i = 0; i < context.grid.size(); ++i) {
			Errors.checkCancelled();

			final List<?> row = source.nextRow();
			if (row == null)
				break;

			chunk.add(row);
		}

		//
		// if this is the end of the data, return null
		//
		if (chunk.size() == 0) {
			tracker.verify(context, null);
			return null;
		}

		final DataTable table = new DataTable(records, chunk, ProcessingPolicy.ALWAYS_AND_FIX_SILENTLY);
		tracker.verify(context, table);
		return new WeightedKey(table);
	}

	private void copyRecords() throws IOException, LoadException {
		// Create the cache packaged up in a writable cursor
		this.cacheWriter = ModelFactory2.openReader(this.model, records);

		// set the source up to read from the start
		this.source.open();

		// read in batches writing to the cache
		List<?> batch;
		while ((batch = this.source.nextRow()) != null) {
			Errors.checkCancelled();
			this.cacheWriter.setItems(batch);
		}

		this.cacheWriter.flush();

		//
		// unwind the series of requests to reformulate a context equivalent to
		// the last request
		//
		this.source.close();
		Position2 final_request = this.lastRequest.first();
		while (!final_request.follows(lastRequest)) {
			Errors.checkCancelled();
			this.cacheWriter.readRows(final_request);
			final_request = final_request.next();
		}
	}

	private WeightedKey loadFromCache(Position2 context) throws IOException {
		// get a DataTable for the context from the cache
		DataTable rows = this.cacheWriter.readRows(context);
		tracker.verify(context, rows);
		return rows == null ? null : new WeightedKey(rows);
	}

	@Override
	protected void close() {
		// break source
		if (this.source != null) this.source.close();

		// break cache
		if (this.cacheWriter != null) this.cacheWriter.reset();
	}
}
