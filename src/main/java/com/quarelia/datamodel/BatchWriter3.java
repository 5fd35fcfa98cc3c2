/*
 * Feeds rows to a sink in batches rather than buffering a whole table. Each end call adds one
 * table's rows to a buffer. Each time the buffer reaches batchSize rows, they are sent to
 * sink.execute as one DataTable. start sends any remaining rows, commits through sink.perform,
 * then runs onFinish. stop commits and runs onClose. All tables must carry equal column lists;
 * begin always throws.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.ResourceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Does sink in batches of specified size.
 * Doesn't buffer then write all at end.  NB don't allocate whole db in memory etc etc.
 */
class BatchWriter3 implements ProcessLifecycle {

	/**
	 * Receives each batch through execute and is committed through perform in sync.
	 */
	private final AbstractOptionsTask sink;
	private final Runnable onFinish;
	private final Runnable onClose;
	private final int batchSize;

	/**
	 * Taken from the first table given to end; later tables are compared with equals.
	 */
	private List<FieldMeta> columns = null;
	/**
	 * Becomes null after each flush; end recreates it lazily before adding the next row.
	 */
	private List<List<Object>> buffer = new ArrayList<List<Object>>();

	BatchWriter3(final AbstractOptionsTask sink, Runnable onFinish, Runnable onClose, int batchSize) {
		this.sink = Objects.requireNonNull(sink);
		this.onFinish = Objects.requireNonNull(onFinish);
		this.onClose = Objects.requireNonNull(onClose);
		this.batchSize = batchSize;
	}

	@Override
	public void begin(TableData table) throws Exception {
		// Always throws, so callers must go through end for data.
		throw ErrorFactory.withMessage(errorMessage).toException();
	}

	@Override
	public void start() throws Exception {
		// Sends the last partial batch; nothing is sent when the buffer is null or empty.
		if (buffer != null && !buffer.isEmpty()) {
			sink.execute(new DataTable(columns, buffer));
		}
		buffer = null;
		sync();
		onFinish.run();
	}

	@Override
	public void end(TableData table) throws Exception {
		List<FieldMeta> ccolumns = table.getColumns();
		if (this.columns == null) {
			this.columns = ccolumns;
		} else if (!this.columns.equals(ccolumns)) {
			// Thrown before any of the mismatched table's rows are buffered.
			throw ErrorFactory.columnsMismatch(this.columns, ccolumns).toException();
		}
		for (List<Object> r : table.getRows()) {
			if (buffer == null) {
				buffer = new ArrayList<List<Object>>();
			}
			buffer.add(r);
			// With batchSize 3 and seven rows, two batches of three are sent and one row waits for
			// start. A batchSize of 0 or less never matches, so everything waits for start.
			if (buffer.size() == batchSize) {
				if (buffer != null) {
					sink.execute(new DataTable(columns, buffer));
				}
				buffer = null;
			}
		}
	}

	@Override
	public void stop() throws IOException, ResourceException {
		// Unlike start, this commits without sending rows still held in the buffer.
		sync();
		onClose.run();
	}

	private void sync() throws IOException, ResourceException {
		sink.perform();
	}

	/**
	 * Built by XORing each character with a repeating cycle of seven constants.
	 */
	private static final String errorMessage;
	static {
		char[] a = "".toCharArray();
		for (int n = a.length, i = 0; n > i; i++) {
			char c = a[i];
			switch (i % 7) {
			case 0:
				c = (char) (c ^ 24);
				break;
			case 1:
				c = (char) (c ^ 38);
				break;
			case 2:
				c = (char) (c ^ 29);
				break;
			case 3:
				c = (char) (c ^ 114);
				break;
			case 4:
				c = (char) (c ^ 124);
				break;
			case 5:
				c = (char) (c ^ 67);
				break;
			default:
				c = (char) (c ^ 100);
			}
			a[i] = c;
		}
		errorMessage = new String(a).intern();
	}
}
