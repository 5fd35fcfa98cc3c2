/*
 * Base for text outputs. Subclasses implement write, and the final append helpers route through it
 * and return the sink for chaining. Two shared sinks exist, one that discards text and one for the
 * console, and forFlag picks between them.
 */
package com.quarelia;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class TextSink {

	protected abstract void write(String s);

	public final TextSink append(String s) {
		write(s);
		return this;
	}

	public final TextSink appendLine(String s) {
		return append(s + "\n");
	}

	public final TextSink appendStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		// The stack trace is first rendered into a string, so it reaches write as a single piece.
		t.printStackTrace(new PrintWriter(sw));
		return append(sw.toString());
	}

	public boolean isEnabled() {
		return true;
	}

	TextSink() {
	}

	public final static TextSink NULL_SINK = new NullTextSink();

	public final static TextSink CONSOLE_SINK = new ConsoleSink();

	/**
	 * The default is the discarding sink.
	 */
	public static final TextSink DEFAULT_SINK = NULL_SINK;

	public static TextSink forFlag(boolean debugEnabled) {
		return debugEnabled ? CONSOLE_SINK : NULL_SINK;
	}
}
