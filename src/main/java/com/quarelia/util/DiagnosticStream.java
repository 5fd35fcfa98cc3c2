package com.quarelia.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A console stream whose output also goes to a log. What is printed shows on the console at once; the log gets it in
 * batches, at most one interval apart. A diagnostic line goes to the log at once.
 */
public class DiagnosticStream extends PrintStream {

	private final OutputStream log;

	private final long interval;

	private long lastFlush = System.currentTimeMillis();

	public DiagnosticStream(final PrintStream console, final OutputStream log, final long interval) {
		super(console, true);
		this.log = log;
		this.interval = interval;
	}

	@Override
	public synchronized void write(final int b) {
		super.write(b);
		try {
			log.write(b);
		} catch (final IOException e) {
			setError();
		}
		flushLogIfDue();
	}

	@Override
	public synchronized void write(final byte[] buf, final int off, final int len) {
		super.write(buf, off, len);
		try {
			log.write(buf, off, len);
		} catch (final IOException e) {
			setError();
		}
		flushLogIfDue();
	}

	@Override
	public synchronized void flush() {
		super.flush();
		flushLog();
	}

	/**
	 * Prints the line and hands it to the log at once.
	 */
	public synchronized void writeDiagnostic(final String line) {
		println(line);
		flushLog();
	}

	private void flushLogIfDue() {
		if (System.currentTimeMillis() - lastFlush >= interval) {
			flushLog();
		}
	}

	private void flushLog() {
		try {
			log.flush();
		} catch (final IOException e) {
			setError();
		}
		lastFlush = System.currentTimeMillis();
	}
}
