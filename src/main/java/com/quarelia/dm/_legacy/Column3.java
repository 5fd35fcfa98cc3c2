package com.quarelia.dm._legacy;

/**
 * Loads the contents that a {@link ContentLoadPanel} shows from a {@link WorkerHost}: the JSON records of its task
 * model, laid out as text ({@link ReloadWorker} reads the same records into a table).
 */
class Column3 extends TextButton {

	final WorkerHost source;

	Column3(final ContentLoadPanel panel, final WorkerHost source) {
		super(panel, null, null);
		this.source = source;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void load(final EntryLoader loader) throws Exception {
		final ListenableIterator entries = source.getTaskModel();
		try {
			loader.loadEntries(entries, false);
		} finally {
			entries.rewind();
		}
	}

	@Override
	void retry() {
		panel.attach(source);
	}
}
