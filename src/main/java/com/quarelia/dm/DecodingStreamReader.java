package com.quarelia.dm;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Replacement for java.io.InputStreamReader which also allows querying the number of bytes
 * that have been read from the stream but not yet decoded.
 */
public class DecodingStreamReader extends Reader {
	
	private InputStream input;
	private CharsetDecoder decoder;
	private boolean closed = false;
	private float maxBytesPerChar;
	private ByteBuffer byteBuffer;
	private char pendingChar;
	private boolean hasPendingChar=false;
	private byte[] byteCache;
	private Object cacheLock = new Object();
	
	/**
	 * @throws NullPointerException If <code>input</code> is null.
	 */
	public DecodingStreamReader(InputStream input, Charset charset) {
		super();
		if (input==null) throw new NullPointerException();
		this.input = input;
		decoder = charset.newDecoder();
		CharsetEncoder enc;
		try {
			enc = charset.newEncoder();
		}
		catch (UnsupportedOperationException ex) { enc=null; }
		maxBytesPerChar = (enc != null) ? enc.maxBytesPerChar() : 1.0f;
		decoder.onMalformedInput(CodingErrorAction.REPLACE);
		decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
		decoder.reset();
	}
	public long remainingBytes() {
		return (byteBuffer!=null) ? byteBuffer.remaining() : 0;
	}
	@Override
	public void close() throws IOException {
		synchronized(lock) {
			if (decoder!=null) decoder.reset();
			if (input!=null) input.close();
			input = null;
			closed = true;
			decoder = null;
		}
	}
	/**
	 * Tell whether this stream is ready to be read.
	 */
	@Override
	public boolean ready() throws IOException {
		if (input==null) throw new IOException(messages[0]);
		return input.available()!=0;
	}
    /**
     * Read characters into a portion of an array.
     * @param c Destination buffer
     * @param offset Offset at which to start storing characters
     * @param len Maximum number of characters to read
     * @return The number of characters read, or -1 if the end of the stream has been reached
     * @throws IOException If an I/O error occurs
     */
	@Override
	public int read(char[] c, int offset, int len) throws IOException {
		if (input==null) throw new IOException(messages[0]);
		if (closed) return -1;
		if (decoder!=null) {
			int size = (int)(len * (double)maxBytesPerChar);
			if (byteBuffer!=null) size = Math.max(size, byteBuffer.remaining());
			byte[] bb;
			synchronized (cacheLock) {
				bb = byteCache;
				if (bb==null || bb.length<size) {
					bb = new byte[size];
				} else {
					// the cached buffer is now in use by this call
					byteCache = null;
				}
			}
			int bbp = 0;
			if (byteBuffer!=null) {
				bbp = byteBuffer.remaining();
				byteBuffer.get(bb, 0, bbp);
			}
			int br;
			if (size-bbp > 0) {
				br = input.read(bb, bbp, size-bbp);
				if (br == -1) { br = bbp; closed = true; } else br += bbp;
			} else br=bbp;
			byteBuffer = ByteBuffer.wrap(bb, 0, br);
			CharBuffer cb = CharBuffer.wrap(c, offset, len);
			int pos = cb.position();
			if (hasPendingChar) {
				hasPendingChar=false;
				cb.put(pendingChar);
				br++;
			}
			{
				CoderResult cr = decoder.decode(byteBuffer, cb, closed);
				decoder.reset();
				if (cr.isOverflow() && cb.hasRemaining()) {
					CharBuffer cb2 = CharBuffer.allocate(2);
					cr = decoder.decode(byteBuffer, cb2, closed);
					cb2.flip();
					if (cb2.hasRemaining()) {
						cb.put(cb2.get());
						pendingChar=cb2.get();
						hasPendingChar=true;
						closed=false;
					}
				}
			}
			if (byteBuffer.hasRemaining()) {
				byteBuffer.compact();
				byteBuffer.flip();
				closed = false;
			} else {
				byteBuffer = null;
			}
			int result = cb.position()-pos;
			synchronized (cacheLock) {
				if (byteBuffer==null && (byteCache==null || byteCache.length<bb.length)) byteCache = bb;
			}
			return (result > 0) ? result : -1;
		}
		else {
			byte[] bb;
			synchronized (cacheLock) {
				bb = byteCache;
				if (bb==null || len<bb.length) {
					bb = new byte[len];
				} else {
					// the cached buffer is now in use by this call
					byteCache = null;
				}
			}
			int result = input.read(bb);
			for (int i = 0 ; i < result ; i++) c[offset+i] = (char)(bb[i]&0xff);
			synchronized (cacheLock) {
				if (byteCache==null || byteCache.length<bb.length) byteCache = bb;
			}
			return result;
		}
	}
	@Override
	public int read() throws IOException {
		char[] cbuf = new char[1];
		int n = read(cbuf, 0, 1);
		return (n > 0) ? (int)cbuf[0] : -1;
	}
	@Override
	public long skip(long n) throws IOException {
		if (input==null) throw new IOException(messages[1]);
		return super.skip(n);
	}
	private static final String[] messages;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0016';
		int offset = -1;
		while (dataLength > 0) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0: key = 23; break;
					case 1: key = 86; break;
					case 2: key = 118; break;
					case 3: key = 101; break;
					case 4: key = 87; break;
					case 5: key = 82; break;
					default: key = 63; break;
				}
				chars[j] = (char) (chars[j] ^ (24 ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= dataLength) break;
			chunkLength = data.charAt(offset);
		}
		messages = decoded;
	}
}
