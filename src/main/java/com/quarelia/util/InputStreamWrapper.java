package com.quarelia.util;

import java.io.FilterInputStream;
import java.io.InputStream;

/** A stream that reads through the stream it wraps. */
public class InputStreamWrapper extends FilterInputStream {

	public InputStreamWrapper(final InputStream in) {
		super(in);
	}
}
