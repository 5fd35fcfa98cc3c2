package com.quarelia;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Writes a document's header to the stream that the document goes to (com.quarelia.pub.HeaderWriter): its properties
 * and the title of the table it belongs to. The properties' text is the header's settings, which the document's output
 * filter reads while it wraps the stream.
 */
public class DocumentWriter {

	private final Header header;

	public DocumentWriter(OutputStream output) {
		this.header = new Header(new DataOutputStream(output));
	}

	public Header getHeader() {
		return header;
	}

	/** The header part of a document's stream. */
	public static class Header {

		private final DataOutputStream out;
		private String settings = "";

		Header(DataOutputStream out) {
			this.out = out;
		}

		/** Writes the properties, their length first (as EditorFactory writes a document's properties). */
		public void writeProperties(Properties properties) throws IOException {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			properties.store(bytes, null);
			out.writeInt(bytes.size());
			bytes.writeTo(out);
			settings = bytes.toString("ISO-8859-1");
		}

		/** Writes the title of the document's table, cut to the given length; an empty one where there is no table. */
		public void writeContext(DataTable2 context, int maxLength) throws IOException {
			String title = context == null || context.getTitle() == null ? "" : context.getTitle();
			if (title.length() > maxLength) {
				title = title.substring(0, maxLength);
			}
			out.writeUTF(title);
		}

		/** The properties written last, as text. */
		public String getSettings() {
			return settings;
		}
	}
}
