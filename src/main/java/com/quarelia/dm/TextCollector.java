/*
 * TextSink that appends each written string to a TextBuffer built with 10000 and exposes the
 * collected contents through getText.
 */
package com.quarelia.dm;

import java.io.IOException;

class TextCollector implements TextSink {

	private TextBuffer buffer = new TextBuffer(10000);

	@Override
	public void finish() throws IOException {
		// No action required.
	}

	/**
	 * Returns true for every call.
	 */
	@Override
	public boolean write(String text) throws IOException {
		buffer.append(text);
		return true;
	}

	String getText() {
		return buffer.getContents();
	}
}
