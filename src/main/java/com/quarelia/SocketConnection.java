package com.quarelia;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * A connection of a shared board over a socket channel: its {@link Reader} takes the framed {@link Message}s that
 * come in (the kind's code, the length, the bytes), its {@link Writer} sends them.
 */
public class SocketConnection {

	private final String name;
	private SocketChannel channel;
	private Selector selector;
	private final Reader reader = new Reader();
	private final Writer writer = new Writer();
	private volatile boolean closed;

	public SocketConnection(String name) {
		this.name = name;
	}

	/** Takes the channel the connection talks over (it may be non-blocking). */
	public void attach(SocketChannel channel) throws IOException {
		this.channel = channel;
		if (!channel.isBlocking()) {
			this.selector = Selector.open();
			channel.register(selector, SelectionKey.OP_READ);
		}
	}

	public Reader getReader() {
		return reader;
	}

	public Writer getWriter() {
		return writer;
	}

	public boolean isConnected() {
		return !closed && channel != null && channel.isConnected();
	}

	/** Closes the channel; {@code e}, where given, is what ended the connection. */
	public void close(Exception e) {
		closed = true;
		try {
			if (selector != null) {
				selector.close();
			}
			if (channel != null) {
				channel.close();
			}
		} catch (IOException ignored) {
			// closed anyway
		}
	}

	/** A message came in after {@link Reader#start}: the connections of a server hand it to the server's handler. */
	protected void receive(Message message) {
		if (this instanceof ClientConnection) {
			((ClientConnection) this).server.handler.handle((ClientConnection) this, message);
		}
	}

	@Override
	public String toString() {
		return name;
	}

	/** Reads the framed messages of the connection. */
	public class Reader {

		/** The next message; waits up to {@code timeoutMillis} (0: as long as it takes). */
		public Message read(int timeoutMillis) throws IOException, ClassNotFoundException {
			final long deadline = timeoutMillis > 0 ? System.currentTimeMillis() + timeoutMillis : Long.MAX_VALUE;
			final ByteBuffer head = ByteBuffer.allocate(8);
			fill(head, deadline);
			head.flip();
			final int typeId = head.getInt();
			final int length = head.getInt();
			if (length < 0) {
				throw new IOException(name);
			}
			final ByteBuffer body;
			try {
				body = ByteBuffer.allocate(length);
			} catch (OutOfMemoryError e) {
				throw new IOException(name, e);
			}
			fill(body, deadline);
			return typeId == MessageType3.PAYLOAD.code ? new Message(SocketConnection.this, typeId, body.array())
					: new ObjectMessage(SocketConnection.this, typeId, body.array());
		}

		private void fill(ByteBuffer buffer, long deadline) throws IOException {
			while (buffer.hasRemaining()) {
				if (selector != null) {
					final long left = deadline - System.currentTimeMillis();
					if (left <= 0) {
						throw new SocketTimeoutException(name);
					}
					selector.select(deadline == Long.MAX_VALUE ? 0 : left);
					selector.selectedKeys().clear();
				}
				if (channel.read(buffer) < 0) {
					throw new EOFException(name);
				}
			}
		}

		/** Reads the messages from now on in a thread of its own and hands each to the scheduler to deliver. */
		public void start(final ServerScheduler scheduler) {
			final Thread thread = new Thread(name) {
				@Override
				public void run() {
					while (!closed) {
						try {
							final Message message = read(0);
							scheduler.execute(() -> receive(message));
						} catch (Exception e) {
							if (!closed) {
								close(e);
							}
						}
					}
				}
			};
			thread.setDaemon(true);
			thread.start();
		}
	}

	/** Sends framed messages on the connection. */
	public class Writer {

		/** Sends the message whole. */
		public synchronized void send(Message message) throws ProjectException {
			final ByteBuffer frame = ByteBuffer.allocate(8 + message.bytes.length);
			frame.putInt(message.typeId).putInt(message.bytes.length).put(message.bytes).flip();
			try {
				while (frame.hasRemaining()) {
					if (channel.write(frame) == 0) {
						Thread.yield();
					}
				}
			} catch (IOException e) {
				final ProjectException failure = new ProjectException();
				failure.initCause(e);
				throw failure;
			}
		}

		/** Waits until what was sent has gone, up to the given time: {@link #send} sends at once, so nothing waits. */
		public void flush(long timeoutMillis) {
		}
	}
}
