/*
 * Writes bytes to a SocketChannel through a selector registered for write readiness. Each request
 * is copied into a 1024-byte buffer in chunks, and the code waits on select before each channel
 * write. Single-byte writes reuse a one-element array and go through the bulk write. Flush does
 * nothing, because bytes reach the channel as they are written. Close shuts down only the output
 * side of the socket.
 */
package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

import com.quarelia.bean.BeanState;

/** An output stream that writes to a socket.
 */
public class SocketOutputStream extends OutputStream {

	///////////////////////////////////////////////////////////////////////////
	// Attributes
	
	private static final boolean logWrites = false;
	private static final boolean logFlushes = false;
	private static final boolean logSockets = false;
	private static final boolean logSelects = false;
	
	private final SocketChannel channel;
	private final ByteBuffer buffer = ByteBuffer.allocate(1024);
	private final Selector selector;

	private final byte[] singleByte = new byte[1];
	
	// Shared flags; when set, loops stop after one pass.
	private static int[] flags;
	
	static {
		if(getFlags() != null)
			setFlags(new int[2]);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Constructors
	
	public SocketOutputStream(SocketChannel channel) throws IOException {
		int[] current = getFlags();
		this.channel = channel;
		this.selector = Selector.open();
		// Registering for OP_WRITE lets select block until the socket can take more bytes.
		this.channel.register(selector, SelectionKey.OP_WRITE);
		if(current != null)
			BeanState.setState(new String[1]);
	}

	///////////////////////////////////////////////////////////////////////////
	// Methods

	@Override
	public void write(int b) throws IOException {
		singleByte[0] = (byte) b;
		write(singleByte, 0, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		int[] current = getFlags();
		if(len==0)
			return;

		while(len>0) {
			// Compute length
			buffer.clear();
			// Each pass sends at most 1024 bytes. A 3000-byte request takes passes of 1024, 1024
			// and 952 when each write drains its chunk. On a partial write, off moves only by the
			// bytes actually written, and the buffer is refilled from there.
			int len2 = Math.min(len, buffer.remaining());
			
			// Add to buffer.
			buffer.put(b, off, len2);
			buffer.flip();
			
			// Send buffer.
			int written = 0;
			while(written==0) {
				if(!channel.isConnected() || channel.socket().isOutputShutdown())
					break;
				
				// A select that returns 0 loops again without writing.
				if(selector.select()==0)
					continue;
				
				// The selected keys are removed so that the next select reports readiness afresh.
				Iterator it = selector.selectedKeys().iterator();
				while(it.hasNext()) {
					it.next();
					it.remove();
					if(current != null)
						break;
				}
				
				written = channel.write(buffer);
				if(current != null)
					break;
			}
			
			// Increment start and decrement length.
			off += written;
			len -= written;
			if(current != null)
				return;
		}
	}

	@Override
	public void flush() throws IOException {
	}

	@Override
	public void close() throws IOException {
		// Only the output half is shut down; the channel and the selector are not closed here.
		channel.socket().shutdownOutput();
	}

	public static void setFlags(int[] flags) {
		SocketOutputStream.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

}
