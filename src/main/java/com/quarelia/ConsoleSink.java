package com.quarelia;

/** Writes the text to the console (standard error). */
class ConsoleSink extends TextSink {

	@Override
	protected void write(String s) {
		System.err.print(s);
	}
}
