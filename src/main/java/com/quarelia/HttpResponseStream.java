/*
 * InputStream over an HTTP response body that passes every read, skip and mark call straight to
 * the wrapped stream and, on close, also ends the HttpGet it came from.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;

class HttpResponseStream extends InputStream {
	
	private final InputStream stream;
	private final HttpGet request;
	
	HttpResponseStream(InputStream stream, HttpGet request) {
		this.stream = stream;
		this.request = request;
	}

	@Override
	public int read() throws IOException {
		return stream.read();
	}
	
	@Override
	public int read(byte[] buffer) throws IOException {
		return stream.read(buffer);
	}
	
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return stream.read(buffer, offset, length);
	}
	
	@Override
	public long skip(long length) throws IOException {
		return stream.skip(length);
	}
	
	@Override
	public int available() throws IOException {
		return stream.available();
	}
	
	@Override
	public void mark(int readlimit) {
		stream.mark(readlimit);
	}
	
	@Override
	public void reset() throws IOException {
		stream.reset();
	}
	
	@Override
	public boolean markSupported() {
		return stream.markSupported();
	}
	
	@Override
	public void close() throws IOException {
		// Abort, close and release run in that order, each reached through a finally so a failure
		// in one still runs the later steps; an exception from a later step replaces an earlier
		// one.
		try {
			request.abort();
		} finally {
			try {
				stream.close();
			} finally {
				request.releaseConnection();
			}
		}
	}
}
