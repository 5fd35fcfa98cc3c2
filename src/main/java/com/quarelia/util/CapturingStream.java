package com.quarelia.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

/**
 * A print stream that passes what is written on to another stream and keeps the last part of it, so that the
 * program's console output can be shown later ({@link #toString()}).
 */
public class CapturingStream extends PrintStream {

	/** How many bytes of output are kept at most. */
	private static final int LIMIT = 256 * 1024;

	private final Capture capture;

	public CapturingStream(final PrintStream target) {
		this(new Capture(target));
	}

	private CapturingStream(final Capture capture) {
		super(capture, true);
		this.capture = capture;
	}

	/** The output kept so far. */
	@Override
	public String toString() {
		flush();
		return capture.text();
	}

	private static final class Capture extends OutputStream {
		private final PrintStream target;
		private final ByteArrayOutputStream kept = new ByteArrayOutputStream();

		Capture(final PrintStream target) {
			this.target = target;
		}

		@Override
		public synchronized void write(final int b) {
			if (target != null) target.write(b);
			kept.write(b);
			trim();
		}

		@Override
		public synchronized void write(final byte[] b, final int off, final int len) {
			if (target != null) target.write(b, off, len);
			kept.write(b, off, len);
			trim();
		}

		@Override
		public void flush() {
			if (target != null) target.flush();
		}

		private void trim() {
			if (kept.size() <= LIMIT) return;
			final byte[] all = kept.toByteArray();
			kept.reset();
			kept.write(all, all.length - LIMIT / 2, LIMIT / 2);
		}

		synchronized String text() {
			return new String(kept.toByteArray(), Charset.defaultCharset());
		}
	}
}
