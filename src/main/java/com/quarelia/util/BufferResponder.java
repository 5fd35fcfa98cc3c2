package com.quarelia.util;

import com.quarelia.BytesInputStream;
import com.quarelia.GrowableBuffer;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;

public class BufferResponder extends BaseResponder {
	private final ByteBuffer buffer;
	private final BufferWriter callback;

	public BufferResponder(ByteBuffer buffer, BufferWriter callback) {
		this.buffer = buffer;
		this.callback = callback;
	}

	@Override
	protected InetAddress getRemoteAddress() {
		return null;
	}

	@Override
	protected InetAddress getLocalAddress() {
		return null;
	}

	@Override
	protected Integer getPort() {
		return null;
	}

	@Override
	public void run() {
		byte[] content = new byte[buffer.limit() - buffer.position()];
		System.arraycopy(buffer.array(), buffer.position(), content, 0, content.length);

		this.input = new BytesInputStream(content);
		this.output = new GrowableBuffer(1024);
		super.run();
		try {
			this.output.close();
		} catch (IOException e) {
		}
		try {
			this.input.close();
		} catch (IOException e) {
		}

		callback.write(ByteBuffer.wrap(((GrowableBuffer) this.output).toByteArray()));
	}

	@Override
	public HttpResponse2 respond(HttpRequest2 request) throws HttpException {
		return null;
	}
}
