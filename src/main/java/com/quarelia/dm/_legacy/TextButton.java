package com.quarelia.dm._legacy;

import com.quarelia.Dialogs;
import com.quarelia.Resource2;
import com.quarelia.util.TaskNode;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Loads the contents that a {@link ContentLoadPanel} shows, off the event thread: the resource's JSON in its charset,
 * laid out as text by the {@link EntryLoader} ({@link GsonJacksonConverter}); the text worker twin of
 * {@link TableLoadWorker}.
 */
class TextButton extends SwingWorker<String, Void> {

	final ContentLoadPanel panel;
	final Resource2 resource;
	final Charset charset;

	TextButton(final ContentLoadPanel panel, final Resource2 resource, final Charset charset) {
		this.panel = panel;
		this.resource = resource;
		this.charset = charset;
	}

	@Override
	protected String doInBackground() throws Exception {
		final EntryLoader loader = new GsonJacksonConverter();
		load(loader);
		return loader.getLabel();
	}

	/** Reads the contents into the loader: the resource's stream in its charset. */
	protected void load(final EntryLoader loader) throws Exception {
		final InputStream in = resource.openStream((TaskNode) null);
		try {
			loader.load(in, charset);
		} finally {
			in.close();
		}
	}

	@Override
	protected void done() {
		try {
			panel.contentView.setText(get());
		} catch (final ExecutionException e) {
			Dialogs.showError(panel, e.getCause().getMessage());
		} catch (final CancellationException e) {
			// cancelled: the panel keeps what it shows
		} catch (final InterruptedException e) {
			// interrupted: as cancelled
		} finally {
			panel.progressPanel.setVisible(false);
		}
	}

	/** Loads the contents again, with a new worker of the panel. */
	void retry() {
		panel.write(resource, charset);
	}
}
