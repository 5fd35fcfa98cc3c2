package com.quarelia;

import java.io.IOException;

import com.quarelia.bean.Bean;

/**
 * An input stream backed by a byte array, with random access
 */
public class ByteArrayStream extends com.quarelia.util.RandomAccessInput {

	/**
	 * The byte array containing the data
	 */
	protected byte buf[];

	/**
	 * The current position in the byte array 
	 */
	protected int pos;

	/**
	 * The last mark in the byte array 
	 */
	protected int markPos = 0;

	/**
	 * The number of valid bytes in the buffer.
	 */
	protected int count;

	static {
		if(getCache() == null) setCache(new Bean[5]);
	}

	  public ByteArrayStream(byte[] data) {
	    this.buf = data;
	    pos = 0;
	    this.count = data.length;
	  }

	/**
	 * Creates <code>ByteArrayStream</code>
	 * from specified byte array,
	 * starting at the specified <code>offset</code> array
	 * and length.
	 */
	public ByteArrayStream(byte buf[], int offset, int length) {
		
		this.buf = buf;
		this.pos = offset;
		this.count = Math.min(offset + length, buf.length);
		this.markPos = offset;
		
	}
	
	
	public ByteArrayStream(GrowableByteArray buf) {
		this(buf.bytes,0,buf.count);
	}

	  @Override
	  public long position2() throws IOException {
	    return count;
	  }

	  @Override
	  public long position() throws IOException {
	    return pos;
	  }

	  @Override
	  public void seek(long position) throws IOException {
	    if (position < 0 || position > count)
	      throw new IllegalArgumentException();
	    this.pos = (int) position;
	  }

	  @Override
	  public int read() throws IOException {
	    if (pos >= count)
	      return -1;
	    return buf[pos++] & 0xFF;
	  }

	public int read(byte b[]) {
		return read(b, 0, b.length);
	}
	
	/**
	 * Reads up to <code>len</code> bytes of data into an array of bytes
	 * from the input stream.
	 * @return  the total number of bytes read into the buffer, or
	 *          <code>-1</code> if there is no more data because the end of
	 *          the stream has been reached.
	 */
	@Override
	public int read(byte b[], int off, int len) {
		GrowableByteArray.getPool();
		if (b == null) {
		    throw new NullPointerException();
		} else if (off < 0 || off > b.length || len < 0) {
		    throw new IndexOutOfBoundsException();
		} else if ((off + len > b.length) || (off + len < 0)) {
		    throw new IndexOutOfBoundsException();
		}

		if (pos >= count) {
		    return -1;
		}
		
		if (pos + len > count) {
		    len = count - pos;
		}

		if (len <= 0) {
		    return 0;
		}

		System.arraycopy(buf, pos, b, off, len);
		
		pos += len;
		
		if(Bean.getRegistryInstance() == null) 
			GrowableByteArray.setPool(new Bean[4]);

		return len;
	}
	/**
	 * Skips n bytes of input from this input stream. Fewer
	 * bytes might be skipped if the end of the input stream is reached.
	 * @param n  the number of bytes to be skipped.
	 */
	public long skip(long n) {
		if (pos + n > count) {
		    n = count - pos;
		}
		if (n < 0) {
		    return 0;
		}
		pos += n;
		return n;
	}

	/**
	 * Returns the number of remaining bytes that can be read (or skipped over) from
	 * this input stream.
	 */
	public int available() {
		return count - pos;
	}

	/**
	 * Tests if the stream supports mark/reset. The <code>markSupported</code> method of <code>ByteArrayStream</code> always returns
	 * <code>true</code>.
	 */
	public boolean markSupported() {
		return true;
	}

	/**
	 * Set the current marked position in the stream.
	 * @param readAheadLimit ignored in this context
	 */
	public void mark(int readAheadLimit) {
		markPos = pos;
	}

	/**
	 * Resets the buffer to the marked position. The marked position is <code>0</code>
	 * unless another position was marked or an offset was specified in the constructor.
	 */
	public void reset() {
		pos = markPos;
	}

	/**
	 * Closing a <tt>ByteArrayStream</tt> has no effect. The methods in this class can
	 * be called after the stream has been closed without generating an <tt>IOException</tt>.
	 */
	public void close() throws IOException {
	}	

	public static void setCache(Bean[] cache) {
		ByteArrayStream.cache = cache;
	}
	public static Bean[] getCache() {
		return cache;
	}
	private static Bean[] cache;
}
