package com.quarelia.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an HTTP response onto the response object of a web server: the status, the headers, the
 * body's stream and its buffer size. Each server binding (entity.ServletResponseAdapter for the servlet response)
 * fills in the steps.
 */
public abstract class ResponseAdapter {

	/** The response header size assumed when the server names none (the usual 8 KiB of servlet containers). */
	protected static final int DEFAULT_RESPONSE_HEADER_SIZE = 8 * 1024;

	protected abstract void writeStatus(HttpStatus2 status) throws IOException;

	protected abstract void writeHeader(String name, String value) throws IOException;

	protected abstract void flushOutput() throws IOException;

	protected abstract OutputStream openOutputStream() throws IOException;

	protected abstract void setBufferSize(int size);

	/** The largest size of the response headers that the server accepts. */
	protected int getResponseHeaderSize() {
		return DEFAULT_RESPONSE_HEADER_SIZE;
	}
}
