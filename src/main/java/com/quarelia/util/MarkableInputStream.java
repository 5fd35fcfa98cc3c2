/*
 * Buffers an input stream so a mark can be set and reset to, keeping bytes from the mark onward
 * and growing the buffer up to the mark limit. Reads normally draw from buf between pos and count,
 * and fill refills it. After close nulls the stream and buffer, the reads, skip, available and
 * reset throw IOException.
 */
package com.quarelia.util;

import com.quarelia.BufferedStream;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarkableInputStream extends FilterInputStream {
	
	/**
	 * Valid bytes run from 0 to count; pos is the next byte to read, and markpos is the mark or -1
	 * when there is none.
	 */
	protected byte buf[];

	protected int pos;
	protected int markpos = -1;

	protected int marklimit;

	protected int count;
	
	public MarkableInputStream(InputStream in) {
		this(in, DEFAULT_BUFFER_SIZE);
	}
	
	public MarkableInputStream(InputStream in, int size) {
		super(in);
		
		if (size <= 0) 
			throw new IllegalArgumentException(strings[3]);
		
		buf = new byte[size]; 
	}

	/**
	 * Refills buf. With no mark it starts over at 0. With a full buffer and a mark, it slides the
	 * marked bytes to the front, drops the mark once the buffer has reached marklimit, or
	 * otherwise grows the buffer.
	 */
	private void fill() throws IOException {
		if (markpos < 0) 
			pos = 0;
		else if (pos >= buf.length)
			if (markpos > 0) {
				// Example: with size 2048, markpos 1500 and pos 2048, 548 bytes move to the front,
				// pos becomes 548 and markpos becomes 0.
				int sz = pos - markpos;
				System.arraycopy(buf, markpos, buf, 0, sz);
				pos = sz;
				markpos = 0;
			} else if (buf.length >= marklimit) {
				markpos = -1; 
				pos = 0; 
			} else {
				// Doubles the buffer but never past marklimit: pos 2048 with marklimit 3000 gives
				// 3000.
				int nsz = pos * 2;
				if (nsz > marklimit)
					nsz = marklimit;
				byte nbuf[] = new byte[nsz];
				System.arraycopy(buf, 0, nbuf, 0, pos);
				buf = nbuf;
			}
		// If the read yields nothing or -1, count stays at pos, so callers see no new bytes and
		// treat it as end of stream.
		count = pos;
		int n = in.read(buf, pos, buf.length - pos);
		if (n > 0)
			count = n + pos;
	}

	@Override
	public int read() throws IOException {
		if (in == null)
			throw new IOException(strings[2]);
		
		if (pos >= count) {
			fill();
			if (pos >= count)
				return -1;
		}
		return buf[pos++] & 0xff;
	}
		
	private int readBuffered(byte b[], int off, int len) throws IOException {
		int avail = count - pos;
		if (avail <= 0) {
			// A large read with no mark bypasses buf and avoids a needless copy.
			if (len >= buf.length && markpos < 0) {
				return in.read(b, off, len);
			}
			fill();
			avail = count - pos;
			if (avail <= 0) return -1;
		}
		int cnt = (avail < len) ? avail : len;
		System.arraycopy(buf, pos, b, off, cnt);
		pos += cnt;
		return cnt;
	}

	@Override
	public int read(byte b[], int off, int len) throws IOException {
		if (in == null)
			throw new IOException(strings[2]);
		
		// Any negative term sets the sign bit of the OR, so one check catches a negative off or
		// len, overflow and running past the end of b.
		if ((off | len | (off + len) | (b.length - (off + len))) < 0)
			throw new IndexOutOfBoundsException();
		
		if (len == 0) return 0;
		
		int n = readBuffered(b, off, len);
		if (n <= 0) return n;
		
		// Keeps reading only while the source reports bytes ready, so it never blocks after the
		// first chunk.
		while (n < len && in.available() > 0) {
			int n1 =readBuffered(b, off + n, len - n);
			if (n1 <= 0) break;
			n += n1; 
		}
		
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		if (in == null)
			throw new IOException(strings[2]);
				
		if (n <= 0) return 0;
		
		long avail = count - pos;
		// Without a mark, skipping can go straight to the source; with one, bytes must pass
		// through buf so reset can return to them.
		if (avail <= 0)
			if (markpos <0)
				return in.skip(n);
		    else {
			fill();
			avail = count - pos;
			if (avail <= 0)
				return 0;
		    }
		long skipped = (avail < n) ? avail:n;
		pos += skipped;
		return skipped;
	}

	@Override
	public int available() throws IOException {
		if (in == null)
			throw new IOException(strings[0]);
				
		return (count - pos) + in.available();
	}

	@Override
	public void mark(int readlimit) {
		marklimit = readlimit;
		markpos = pos;
	}

	@Override
	public void reset()throws IOException {
		if (in == null)
			throw new IOException(strings[2]);
	     
		if (markpos < 0)
			throw new IOException(strings[1]);
	     
		pos = markpos;
	}

	@Override
	public boolean markSupported() {
		return true;
	}
	
	@Override
	public void close() throws IOException {
		if (in == null) return;
		in.close();
		in = null;
		buf = null;
	}
	
	public static final int DEFAULT_BUFFER_SIZE = 2048;
	
	public static InputStream wrap(InputStream in) {
		return wrap(in, DEFAULT_BUFFER_SIZE);
	}
	
	public static InputStream wrap(InputStream in, int bufferSize) {
		// Returns the stream itself when it is already one of these types, so it is never wrapped
		// twice.
		if (in instanceof BufferedInputStream) return in;
		if (in instanceof MarkableInputStream) return in;
		if (in instanceof BufferedStream) return in;
		return new MarkableInputStream(in, bufferSize);
	}

	private static int[] flags;
	public static void setFlags(int[] flags) {
		MarkableInputStream.flags = flags;
	}
	public static int[] getFlags() {
		return flags;
	}

	private static final String[] strings;

	// Decodes the message strings: two encoded blocks, each a run of chunks whose
	// length is given by the character preceding the chunk (13 for the first one).
	static {
		String[] decoded = new String[4];
		int index = 0;
		setFlags(new int[3]);

		String data = "";
		int length = data.length();
		int chunkLength = 13;
		int at = -1;
		while (!data.isEmpty()) {
			at++;
			decoded[index++] = decode(data.substring(at, at + chunkLength), 53);
			at += chunkLength;
			if (at >= length) break;
			chunkLength = data.charAt(at);
		}

		data = "";
		length = data.length();
		chunkLength = 13;
		at = -1;
		if (data.length() != 0) while (true) {
			at++;
			decoded[index++] = decode(data.substring(at, at + chunkLength), 14);
			at += chunkLength;
			if (at >= length) break;
			chunkLength = data.charAt(at);
		}

		strings = decoded;
	}

	/**
	 * XORs each character with key XOR a mask chosen by its position modulo 7, then interns the
	 * result.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 74;
				break;
			case 1:
				mask = 13;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 126;
				break;
			case 4:
				mask = 66;
				break;
			case 5:
				mask = 82;
				break;
			default:
				mask = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
