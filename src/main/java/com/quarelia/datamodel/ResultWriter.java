/*
 * Passes rows to a WorkflowRunner built from a TaskQueue. On each write it counts runs of
 * consecutive rows that share the key CompositeKey2 builds from the configured columns. The other
 * methods delegate to the runner or read its rows back through its delegate cursor.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.io.IOException;
import java.util.List;

public class ResultWriter implements Output2 {

	private final WorkflowRunner writer;
	private final List<FormattedColumn> items;

	private CompositeKey2 lastBatch = null;
	private final Counter counter = new Counter(0L);

	public long getCounterValue() {
		return this.counter.value;
	}

	public ResultWriter(List<FormattedColumn> items, TaskQueue table) {
		this.writer = WorkflowRunner.ofSource(table);
		this.items = items;
	}

	@Override
	public void setRecords(List<FieldMeta> asd) throws Exception {
		this.writer.setRecords(asd);
	}

	@Override
	public void write(List items) throws Exception {
		// On the first write the key starts the first batch, so the counter is 1 and the
		// comparison below finds no change. Keys A, A, B, A give a count of 3, since a key that
		// returns after another starts a new batch.
		if (this.lastBatch == null) {
			this.lastBatch = new CompositeKey2(this.items, items); 
			this.counter.increment();
		}
		CompositeKey2 newBatch = new CompositeKey2(this.items, items); 
		if (this.lastBatch.compareTo(newBatch) != 0) {
			this.lastBatch = newBatch;
			this.counter.increment();
		}
		this.writer.write(items);
	}

	@Override
	public long getCount() {
		return writer.getCount();
	}

	@Override
	public boolean isClosed() {
		return writer.isClosed();
	}

	@Override
	public void close() throws Exception {
		writer.close();
	}

	public void flush() {
		writer.flush();
	}

	/** Gives up the sort after a failure: the rows written so far are dropped (its runner's abort). */
	public void abort() {
		writer.abort();
	}

	/** The runner that keeps the rows; its owner releases them when done. */
	public WorkflowRunner getTask() {
		return writer;
	}

	public DataCursor getReader() {
		return this.writer.getDelegate();
	}

	public List<Object> getRows() throws IOException {
		List<Object> rowObjs = this.writer.getDelegate().loadItems();
		// The last loaded element is left out. subList returns a view of the loaded list, and an
		// empty list makes subList(0, -1) throw IndexOutOfBoundsException.
		return rowObjs != null ? rowObjs.subList(0, rowObjs.size()-1) : null;
	}

}
