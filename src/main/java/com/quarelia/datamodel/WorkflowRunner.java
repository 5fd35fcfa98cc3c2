package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

import java.io.IOException;
import java.util.List;

public class WorkflowRunner extends AbstractRecordProcessor {

	private final TaskQueue source;
	private final boolean appendMode;
	private DataCursor delegate = null;

	private static final String errorPrefix;

	// decodes the stored message text
	static {
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 9;
				break;
			case 1:
				mask = 2;
				break;
			case 2:
				mask = 81;
				break;
			case 3:
				mask = 114;
				break;
			case 4:
				mask = 22;
				break;
			case 5:
				mask = 88;
				break;
			default:
				mask = 36;
				break;
			}
			chars[i] = (char) (chars[i] ^ (95 ^ mask));
			i++;
		} while (i < chars.length);
		errorPrefix = new String(chars).intern();
	}

	private WorkflowRunner(TaskQueue source, boolean appendMode) {
		assert (source != null);
		this.source = source;
		this.appendMode = appendMode;
	}

	@Override
	protected void onRecordsSet(List<FieldMeta> recordKeys) throws Exception {
		final Bean[] beans = DataCursor.getBindings();

		if (delegate != null) {
			throw new IllegalStateException(errorPrefix);
		}
		if (appendMode) {
			delegate = ModelFactory2.openModel(source, recordKeys);
			if (beans != null)
				return;
		}
		delegate = ModelFactory2.openReader(source, recordKeys);
	}

	@Override
	protected synchronized void doWrite(List records) throws Exception {
		delegate.setItems(records);
	}

	public DataCursor getDelegate() {
		return delegate;
	}

	public ModelHandle getBoundDelegate() {
		if (delegate == null)
			return null;
		if (!(delegate instanceof ModelHandle))
			throw new IllegalStateException();
		return (ModelHandle) delegate;
	}

	@Override
	public void doClose() {
		if (delegate != null) {
			try {
				delegate.flush();
			} catch (final IOException e) {
				// a failed flush on close is ignored
			}
		}
	}

	/** Writes out the rows kept so far (the file of the delegate), as a close does. */
	public void flush() {
		if (delegate != null) {
			try {
				delegate.flush();
			} catch (final IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		}
	}

	@Override
	public void reset() {
		if (delegate != null)
			delegate.reset();
	}

	/** Frees the rows the runner holds once its owner is done with them (an index that is no longer read). */
	public void release() {
		reset();
	}

	/** Gives up the run after a failure: drops the rows written so far instead of flushing them. */
	public void abort() {
		reset();
		closed.set(true);
	}

	public static WorkflowRunner ofSource(final TaskQueue source) {
		return new WorkflowRunner(source, false);
	}

	public static WorkflowRunner ofSourceAppending(final TaskQueue source) {
		return new WorkflowRunner(source, true);
	}
}
