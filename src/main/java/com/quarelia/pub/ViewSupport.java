package com.quarelia.pub;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

/**
 * Debug help for the document of a view: the dump of its file ({@link DumpAction}, the File menu's dump item).
 */
final class ViewSupport {

	private ViewSupport() {
	}

	/**
	 * Prints what the document's file holds, read as {@link EditorFactory} writes it: the format version, the
	 * properties and the size of each stored entry. A document without a local file has nothing to dump.
	 */
	static void dump(final File file) {
		if (file == null) {
			return;
		}
		final PrintStream out = System.out;
		out.println(file.getPath());
		try {
			final DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			try {
				final byte[] header = new byte[EditorFactory.magic.length];
				in.readFully(header);
				if (!Arrays.equals(header, EditorFactory.magic)) {
					throw new IOException(file.getPath());
				}
				out.println("  version " + in.read());

				final byte[] props = new byte[in.readInt()];
				in.readFully(props);
				final Properties properties = new Properties();
				properties.load(new ByteArrayInputStream(props));
				for (final Map.Entry<Object, Object> property : properties.entrySet()) {
					out.println("  " + property.getKey() + "=" + property.getValue());
				}

				for (int count = in.readInt(); count > 0; count--) {
					final String key = in.readUTF();
					final int length = in.readInt();
					if (length > 0) {
						in.readFully(new byte[length]);
					}
					out.println("  " + key + " " + length);
				}
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			out.println("  " + e);
		}
	}

	/**
	 * Whether the change set can be applied through the panel (ChangeAction): there is one, and the panel takes
	 * input (it is enabled).
	 */
	static boolean canApply(final CalendarSettingsPanel owner, final com.quarelia.ChangeSet target) {
		return target != null && owner.isEnabled();
	}
}
