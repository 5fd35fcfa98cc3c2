package com.quarelia.dm._legacy;

import com.quarelia.Dialogs;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Loads the document that a {@link DocumentLoadPanel} shows from a {@link WorkerHost}, off the event thread: the JSON
 * records of its task model, laid out as text by the {@link EntryLoader} ({@link GsonJacksonConverter}).
 */
class ContentLoader extends SwingWorker<String, Void> {

	final DocumentLoadPanel panel;
	final WorkerHost request;

	ContentLoader(final DocumentLoadPanel panel, final WorkerHost request) {
		this.panel = panel;
		this.request = request;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected String doInBackground() throws Exception {
		final EntryLoader loader = new GsonJacksonConverter();
		final ListenableIterator entries = request.getTaskModel();
		try {
			loader.loadEntries(entries, false);
		} finally {
			entries.rewind();
		}
		return loader.getLabel();
	}

	@Override
	protected void done() {
		try {
			panel.textPane.setText(get());
		} catch (final ExecutionException e) {
			Dialogs.showError(panel, e.getCause().getMessage());
		} catch (final CancellationException e) {
			// stopped: the panel keeps what it shows
		} catch (final InterruptedException e) {
			// interrupted: as stopped
		}
	}

	/** Loads the document again (the panel attaches its request anew). */
	void retry() {
		panel.reset();
	}

	/** Stops the load. */
	void stop() {
		cancel(true);
	}
}
