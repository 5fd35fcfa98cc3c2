package com.quarelia;

import java.io.IOException;

public class ByteArrayStream extends com.quarelia.util.RandomAccessInput {

	  private final byte data[];
	  private int position;

	  public ByteArrayStream(byte[] data) {
	    this.data = data;
	    position = 0;
	  }

	  @Override
	  public long position2() throws IOException {
	    return data.length;
	  }

	  @Override
	  public long position() throws IOException {
	    return position;
	  }

	  @Override
	  public void seek(long position) throws IOException {
	    if (position < 0 || position > data.length)
	      throw new IllegalArgumentException();
	    this.position = (int) position;
	  }

	  @Override
	  public int read() throws IOException {
	    if (position >= data.length)
	      return -1;
	    return data[position++] & 0xFF;
	  }

	  @Override
	  public int read(byte b[], int off, int len) throws IOException {
	    if (position >= data.length)
	      return -1;
	    int n = data.length - position;
	    if (len > n) {
	      len = n;
	    }
	    System.arraycopy(data, position, b, off, len);
	    position += len;
	    return len;
	  }

}
