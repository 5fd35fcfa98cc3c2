package com.quarelia;

import com.quarelia.ent.omniserver.xml.SessionConfig;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.FormatSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The formats that an entry of a cache store ({@link IoResource}) is read in. A format is bound to the entry and the
 * session's settings ({@link #bind}); the binding loads what the entry holds.
 */
public enum IoFormat {

	/** A table written by the table writer: read with {@link DataTableReader}, opened as a document on that table. */
	IOD_TABLE;

	/** Binds the format to the entry that a session reads. */
	public Binding bind(IoResource resource, SessionConfig config) {
		return new Binding(this, resource, config);
	}

	/** A format bound to an entry. */
	public static final class Binding {

		private final IoFormat format;
		private final IoResource resource;
		private final SessionConfig config;

		Binding(IoFormat format, IoResource resource, SessionConfig config) {
			this.format = format;
			this.resource = resource;
			this.config = config;
		}

		public IoFormat getFormat() {
			return format;
		}

		public SessionConfig getConfig() {
			return config;
		}

		/** Reads the entry's table and gives a handle on the document opened on it. */
		public ResourceHandle load() {
			try (InputStream in = resource.getInputStream()) {
				final DataTable table = new DataTableReader().readFromStream(in, null, FormatSettings.DEFAULT);
				return new ResourceHandle(EditorFactory.create(table));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
