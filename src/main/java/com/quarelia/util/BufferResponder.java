/*
 * Runs the inherited ConnectionHandler request cycle over bytes held in memory instead of a
 * socket. The buffer's remaining bytes become the input stream, and the handler's output is
 * gathered in a growable byte array. Once the cycle ends, the gathered bytes are handed to the
 * callback.
 */
package com.quarelia.util;

import com.quarelia.BytesInputStream;
import com.quarelia.GrowableByteArray;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;

public class BufferResponder extends ConnectionHandler {
	private final ByteBuffer buffer;
	private final BufferWriter callback;

	public BufferResponder(ByteBuffer buffer, BufferWriter callback) {
		this.buffer = buffer;
		this.callback = callback;
	}

	/**
	 * There is no socket, so the remote address, local address and local port are all null.
	 */
	@Override
	protected InetAddress getRemoteAddress() {
		return null;
	}

	@Override
	protected InetAddress getLocalAddress() {
		return null;
	}

	@Override
	protected Integer getLocalPort() {
		return null;
	}

	@Override
	public void run() {
		// Copies the bytes from position up to limit out of the backing array without moving the
		// buffer's position.
		byte[] content = new byte[buffer.limit() - buffer.position()];
		System.arraycopy(buffer.array(), buffer.position(), content, 0, content.length);

		this.in = new BytesInputStream(content);
		this.out = new GrowableByteArray(1024);
		super.run();
		// Close failures are ignored, and the output is still delivered afterwards.
		try {
			this.out.close();
		} catch (IOException e) {
		}
		try {
			this.in.close();
		} catch (IOException e) {
		}

		callback.write(ByteBuffer.wrap(((GrowableByteArray) this.out).toByteArray()));
	}

	@Override
	public HttpResponse2 handleRequest(HttpRequest2 request) throws HttpException {
		return null;
	}
}
