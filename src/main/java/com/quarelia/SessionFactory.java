package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

import com.quarelia.pub.DisplayOptions;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextStack;
import com.quarelia.util.FixedValue;
import com.quarelia.util.StreamDecoderFactory;
import com.quarelia.util.res.Resource;

/**
 * Opens the project files that are written through the password cipher ({@link ContextStack}): ProjectLoader asks
 * whether a file is so written and opens it with the password its file source keeps, as DocumentLoader and
 * ModelFileLoader open a document with a password.
 */
public class SessionFactory {

	/** The codec code that the password cipher writes in a file's header (ContextStack's version). */
	private static final short PASSWORD_CODEC = 1895;

	/** Whether the file is written through the password cipher: its header names the cipher's codec. */
	public static boolean isEncrypted(final Resource file) throws IOException {
		final InputStream in = file.openStream();
		try {
			return isEncrypted(in);
		} finally {
			in.close();
		}
	}

	/** Whether what the stream reads next is written through the password cipher (read past the codec's header). */
	public static boolean isEncrypted(final InputStream in) throws IOException {
		try {
			return StreamDecoderFactory.getInstance().readVersion(in) == PASSWORD_CODEC;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Opens the document of the file with the password on the cipher's context while it is read (none where null);
	 * a locked document opens read-only.
	 */
	public static Supplier<EditorFactory> open(final Resource file, final String password, final boolean locked) {
		final FixedValue key = password == null ? null : new FixedValue(password);
		final EditorFactory session;
		try {
			if (key != null) {
				ContextStack.push(key);
			}
			final DisplayOptions options = new DisplayOptions();
			options.locked = locked;
			session = EditorFactory.open(new ConfigFileReader(file), null, options);
		} finally {
			if (key != null) {
				ContextStack.remove(key);
			}
		}
		return () -> session;
	}
}
