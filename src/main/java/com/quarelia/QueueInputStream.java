/*
 * Connects a writer thread to a reader through a bounded queue of bytes. writeBytes and writeByte
 * wait while the queue is full, and give up only when the owner's worker thread is no longer
 * alive. The two read methods poll the queue, sleeping 10 ms between empty passes. They return -1
 * only once owner.closed is set and a final look finds no data. A reader that waits too long fails
 * through checkStall.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.quarelia.util.ErrorLogger;
import com.quarelia.util.Errors;
import com.quarelia.util.Errors;
import com.quarelia.util.WrappedException;

class QueueInputStream extends InputStream
{
	/**
	 * Built once when the class loads; checkStall and close take their log and exception texts
	 * from indexes 0 to 3.
	 */
	private static final String[] messages = decodeMessages();
	
	final AsyncOutputStream owner;
	/**
	 * Holds the bytes in transit; the capacity set in the constructor is the most a writer can put
	 * ahead of the reader.
	 */
	private final ArrayBlockingQueue<Byte> buffer;
	/**
	 * Reused as the drainTo target on every bulk read; it is replaced by a larger one when a read
	 * asks for more than it holds, and it never shrinks.
	 */
	private ByteChunk chunk;
	
	QueueInputStream(AsyncOutputStream owner, int capacity)
	{
		this.owner = owner;
		this.buffer = new ArrayBlockingQueue<Byte>(capacity);
		this.chunk = new ByteChunk(this, 4096);
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		final int[] flags = RuntimeFlags.current();
		if (len > chunk.bytes.length) // allocate a new internal buffer
			chunk = new ByteChunk(this, len);
		// Resets the count so that only the bytes drained by this call are copied out.
		chunk.count = 0;
		
		for (int stall = 0; ; stall++) {
			buffer.drainTo(chunk, len);
			if (chunk.count != 0)
				break; // OK
			// Reports end of stream only when the owner is closed and a second drain still finds
			// nothing, so bytes queued just before the close are still delivered.
			if (owner.closed) {
				buffer.drainTo(chunk, len); // check once more, in case we missed some
				if (chunk.count == 0) {
					return -1; // OK, end of stream
				} else {
					break; // OK
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new WrappedException(e);
			}
			// Each empty pass sleeps 10 ms, so the stall count measures 10 ms intervals.
			checkStall(stall + 1);
			Errors.enforceNoStall();
			if (flags != null)
				break;
		}
		
		// drainTo was capped at len, so at most len bytes are copied, and b needs room for them
		// from off onward.
		System.arraycopy(chunk.bytes, 0, b, off, chunk.count);
		return chunk.count;
	}
	
	@Override
	public int read() throws IOException
	{
		final int[] flags = RuntimeFlags.current();
		Byte b = null;
		// Fast path: closed and empty means end of stream without any polling.
		if (owner.closed && buffer.isEmpty()) {
			return -1; // end of stream
		}
		checkNewReads: for (int stall = 0; b == null; stall++) {
			try {
				// Each empty pass here waits up to 100 ms in poll plus 10 ms of sleep, so a stall
				// count of 360000 takes longer here than in the bulk read.
				b = buffer.poll(100, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				throw new WrappedException(e);
			}
			if (b != null)
				break checkNewReads;
			Errors.enforceNoStall();
			if (owner.closed) {
				try {
					b = buffer.poll(100, TimeUnit.MILLISECONDS); // check once more, in case we missed one
				} catch (InterruptedException e) {
					throw new WrappedException(e);
				}
				if (b == null) {
					return -1; // OK, end of stream
				} else {
					break checkNewReads;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new WrappedException(e);
			}
			checkStall(stall + 1);
			Errors.enforceNoStall();
			if (flags != null)
				break checkNewReads;
		}
		// Masking maps a byte such as 0xFF, stored as -1, to 255, so that it cannot be taken for
		// end of stream.
		return b & 0xff;
	}
	
	@Override
	public void close() throws IOException
	{
		// Does not clear the queue or signal the owner; it only warns when unread bytes remain.
		if (buffer.size() > 0)
			ErrorLogger.logWarning((Object) messages[2]);
	}
	
	/**
	 * Adds the bytes in pieces no larger than the free space: with 10000 bytes and 4000 free, it
	 * adds 4000 and waits for room for the rest.
	 */
	final void writeBytes(byte[] b, int offset, int length) throws IOException
	{
		final int[] flags = RuntimeFlags.current();
		checkAddBytes: while (length != 0) {
			int consume = 0;
			checkConsume: do {
				consume = Math.min(length, buffer.remainingCapacity());
				if (consume != 0) {
					break checkConsume;
				} else {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						// Interrupts the worker before giving up, so that it does not keep running
						// after this writer stops.
						owner.worker.interrupt();
						throw new WrappedException(e);
					}
					if (owner.worker.isAlive() && flags == null)
						continue checkConsume;
					// The worker is gone while the queue is full: its failure is passed on if it
					// is an IOException, and otherwise the wait goes on.
					ErrorLogger.rethrowIfInstanceOf(owner.failure, IOException.class);
					if (flags != null)
						break checkConsume;
				}
			} while (true);
			for (int i = 0; i < consume; i++) {
				// consume was bounded by remainingCapacity, so add finds room as long as no other
				// thread adds at the same time.
				buffer.add(b[offset + i]);
				if (flags != null)
					break;
			}
			length -= consume;
			offset += consume;
			if (flags != null)
				return;
		}
	}
	
	final void writeByte(int b) throws IOException
	{
		final int[] flags = RuntimeFlags.current();
		try {
			// The 100 ms timeout lets the loop check at that interval whether the worker is still
			// alive while the queue stays full.
			checkTryAdd: while (!buffer.offer((byte) b, 100, TimeUnit.MILLISECONDS)) {
				if (!owner.worker.isAlive()) {
					ErrorLogger.rethrowIfInstanceOf(owner.failure, IOException.class);
					if (flags != null)
						return;
				}
			}
		} catch (InterruptedException e) {
			owner.worker.interrupt();
			throw new WrappedException(e);
		}
	}
	
	private void checkStall(int count) throws IOException
	{
		// 360000 passes of the 10 ms sleep in the bulk read come to 3600 seconds.
		if (count == 360000) { // 1 hour
			System.err.println(messages[3]);
			ErrorLogger.logError((Object) messages[0]);
			throw new IOException(messages[1]);
		}
	}
	
	// Builds the message table from its encoded form
	private static String[] decodeMessages()
	{
		String[] result = new String[4];
		int count = decodeChunks("", '0', 42, result, 0);
		decodeChunks("", '*', 35, result, count);
		return result;
	}
	
	// Each chunk is preceded by a char holding its length, except the first whose length is given
	private static int decodeChunks(String encoded, int firstLength, int key, String[] result, int count)
	{
		// Each character is XORed with key ^ mask(i), where i counts from 0 within its chunk; the
		// character after a chunk gives the next chunk's length. The returned count lets a second
		// call append after the first.
		int length = firstLength;
		int pos = 0;
		if (encoded.length() == 0) return count; else while (true) {
			char[] chars = encoded.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
				i++;
			} while (i < chars.length);
			result[count++] = new String(chars).intern();
			pos += length;
			if (pos >= encoded.length())
				return count;
			length = encoded.charAt(pos);
			pos++;
		}
	}
	
	private static int mask(int index)
	{
		// The mask repeats every 7 characters of a chunk.
		switch (index % 7) {
		case 0: return 119;
		case 1: return 40;
		case 2: return 45;
		case 3: return 85;
		case 4: return 89;
		case 5: return 63;
		default: return 47;
		}
	}
}
