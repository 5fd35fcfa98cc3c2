package com.quarelia;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import com.quarelia.util.FormatSettings;

/**
 * The task that loads the rows of a data file into a data store (DataStore.createLoadTask, DataFileLoader.streamRows):
 * the header and rows are written as a record file, which is kept in the store under the block's key when the task
 * is closed; a task that is flushed (the load failed) keeps nothing.
 */
class BlockLoadTask implements ViewHost {

	private final DataStore<?> store;
	private final SyncItem item;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private final RecordFileStream out = RecordFileStream.open(data, CompressionMode.NONE, RecordFileStream.DEFAULT_FLUSH_INTERVAL, FormatSettings.DEFAULT);

	BlockLoadTask(DataStore<?> store, SyncItem item) {
		this.store = store;
		this.item = item;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void writeHeader(List<? extends RequestContext> items) throws IOException {
		out.writeHeader((List<? extends ColumnDef>) items);
	}

	@Override
	public void writeRow(List row) throws IOException {
		out.writeRow(row);
	}

	@Override
	public long getRecordCount() {
		return out.getRecordCount();
	}

	@Override
	public void close() throws Exception {
		out.close();
		DataStore.write(store.store, store.context, item.getKey(), data.toByteArray());
	}

	@Override
	public void closeQuietly() {
		out.closeQuietly();
	}

	@Override
	public void clear() {
		closeQuietly();
	}

	@Override
	public void flush() {
		closeQuietly();
	}

	@Override
	public SyncItem getModel() {
		return item;
	}

	@Override
	public Renderer2 getRenderer() {
		return Renderer2.NEW;
	}

	@Override
	public void addView(DataTable2 table, Component view) {
	}

	@Override
	public void removeView(Component view) {
	}
}
