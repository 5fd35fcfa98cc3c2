package com.quarelia.util;

import java.io.PrintStream;

/**
 * A print stream that writes through to another, and tells its subclasses where each new line begins. Where a
 * limit of lines is given, the lines past it are left out.
 */
public class LoggingPrintStream extends PrintStream {

	private final Integer newLineLimit;

	private int lines;

	public LoggingPrintStream(PrintStream out) {
		this(out, null);
	}

	public LoggingPrintStream(PrintStream out, Integer newLineLimit) {
		super(out, true);
		this.newLineLimit = newLineLimit;
	}

	/**
	 * Called where a new line begins: after each line ended by {@code println}.
	 */
	protected void onReset() {
	}

	private boolean isOverLimit() {
		return newLineLimit != null && lines >= newLineLimit.intValue();
	}

	@Override
	public void print(String s) {
		if (!isOverLimit()) {
			super.print(s);
		}
	}

	@Override
	public void println() {
		if (!isOverLimit()) {
			super.println();
		}
		lines++;
		onReset();
	}

	@Override
	public void println(String x) {
		synchronized (this) {
			print(x);
			println();
		}
	}

	@Override
	public void println(Object x) {
		println(String.valueOf(x));
	}

	@Override
	public void println(boolean x) {
		println(String.valueOf(x));
	}

	@Override
	public void println(char x) {
		println(String.valueOf(x));
	}

	@Override
	public void println(int x) {
		println(String.valueOf(x));
	}

	@Override
	public void println(long x) {
		println(String.valueOf(x));
	}

	@Override
	public void println(float x) {
		println(String.valueOf(x));
	}

	@Override
	public void println(double x) {
		println(String.valueOf(x));
	}

	@Override
	public void println(char[] x) {
		println(new String(x));
	}

}
