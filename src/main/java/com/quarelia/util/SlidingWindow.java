/*
 * Holds a byte window over an InputStream. buffer spans dictionarySize + keepSize + fillSize
 * bytes, start is the window's offset in buffer, and position, end and pending count from start.
 * Callers run setSizes, setInput and init, then read with getByte and matchLength and advance with
 * moveNext. Once start + position passes limit, moveNext compacts the history to the buffer front
 * and then refills. pending marks how far the cursor may go before a refill.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;

public class SlidingWindow
{
	private static boolean enabled;

	/** The control-flow marker that the LZMA window classes read; it starts unset. */
	private static boolean marked;

	static {
		if (isDisabled() == false) {
			setEnabled(true);
		}
	}

	public byte[] buffer;
	InputStream input;
	int pending;
	boolean eof;
	int limit;
	public int start;
	public int size;
	public int position;
	int dictionarySize;
	int keepSize;
	public int end;

	public void compact()
	{
		// With the cursor at buffer index 140 and dictionarySize 64, toDestination is 75. That
		// byte moves to index 65 behind 65 bytes of history, and start falls by 75 so start +
		// position still addresses it.
		int toDestination = start + position - dictionarySize;
		if (toDestination > 0) {
			--toDestination;
		}
		int count = start + end - toDestination;
		for (int i = 0; i < count; i++) {
			buffer[i] = buffer[toDestination + i];
		}
		start -= toDestination;
	}

	public void fill() throws IOException
	{
		if (eof) {
			return;
		}
		for (;;) {
			final int len = size - start - end;
			if (len == 0) {
				return;
			}
			final int off = start + end;
			final int size = input.read(buffer, off, len);
			if (size == -1) {
				pending = end;
				if (start + pending > limit) {
					pending = limit - start;
				}
				eof = true;
				break;
			}
			end += size;
			// Once keepSize bytes lie beyond the cursor, pending stops keepSize short of end,
			// keeping that lookahead for matching.
			if (end >= position + keepSize) {
				pending = end - keepSize;
			}
		}
	}

	void release()
	{
		buffer = null;
	}

	public void setSizes(int dictionarySize, int keepSize, int fillSize) throws CodecException
	{
		this.dictionarySize = dictionarySize;
		this.keepSize = keepSize;
		int blockSize = dictionarySize + keepSize + fillSize;
		if (buffer == null || this.size != blockSize) {
			release();
			size = blockSize;
			StreamUtils.verify(this.size);
			buffer = new byte[size];
		}
		limit = this.size - keepSize;
	}

	public void setInput(InputStream input)
	{
		this.input = input;
	}

	public void clearInput()
	{
		this.input = null;
	}

	public void init() throws IOException
	{
		start = 0;
		position = 0;
		end = 0;
		eof = false;
		fill();
	}

	public void moveNext() throws IOException
	{
		++position;
		if (position > pending) {
			if (start + position > limit) {
				compact();
			}
			fill();
		}
	}

	public byte getByte(int index)
	{
		return buffer[(start + position) + index];
	}

	public int matchLength(int index, int distance, int limit)
	{
		if (eof && position + index + limit > end) {
			limit = end - (position + index);
		}
		// The increment makes distance 0 compare each byte with the one just before it.
		++distance;
		final int pos = start + position + index;
		int i;
		for (i = 0; i < limit && buffer[pos + i] == buffer[pos + i - distance]; ++i) {}
		return i;
	}

	public int available()
	{
		return end - position;
	}

	public void skip(int len)
	{
		start += len;
		pending -= len;
		position -= len;
		end -= len;
	}

	public static void setEnabled(boolean enabled)
	{
		SlidingWindow.enabled = enabled;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static boolean isDisabled()
	{
		return !isEnabled();
	}

	public static boolean isMarked()
	{
		return marked;
	}
}
