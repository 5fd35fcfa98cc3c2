/*
 * Wraps another SeekableInputStream2 and hands each read, skip, available, close, mark, reset,
 * position, length and seek call straight to it, returning its result unchanged. Subclasses can
 * override just the calls they need to alter and inherit pass-through behaviour for the rest,
 * since all stream state lives in the delegate.
 */
package com.quarelia.util;

import java.io.IOException;

/** This class forwards all calls to its inner "delegate" stream.
*/
public class DelegatingByteStream extends SeekableInputStream2
{

   /** The delegate.
   */
   protected final SeekableInputStream2 delegate;

   /** Constructor.
   * Creates a delegator for the given stream.
   */
   protected DelegatingByteStream(SeekableInputStream2 delegate)
   {
      // Set once and never reassigned; no null check is made here, so a null delegate fails only
      // on the first forwarded call.
      this.delegate = delegate;
   }

	/**
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException
	{
		return this.delegate.read();
	}


	/**
	 * @see java.io.InputStream#read(byte[])
	 */
	@Override
	public int read(byte[] b) throws IOException
	{
		// Goes through this object's own three-argument read rather than the delegate's, so a
		// subclass that overrides read(byte[], int, int) also intercepts whole-array reads.
		return this.read(b, 0, b.length);
	}


	/**
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		return this.delegate.read(b, off, len);
	}

	/**
	 * @see java.io.InputStream#skip(long)
	 */
	@Override
	public long skip(long n) throws IOException
	{
		return this.delegate.skip(n);
	}

	/**
	 * @see java.io.InputStream#available()
	 */
	@Override
	public int available() throws IOException
	{
		return this.delegate.available();
	}

	/**
	 * @see java.io.InputStream#close()
	 */
	@Override
	public void close() throws IOException
	{
		this.delegate.close();
	}

	@Override
	public synchronized void mark(int readAheadLimit)
	{
		// The mark lives in the delegate, so a later reset here rewinds the delegate to it.
		this.delegate.mark(readAheadLimit);
	}

	@Override
	public synchronized void reset() throws IOException
	{
		this.delegate.reset();
	}

	@Override
	public boolean markSupported()
	{
		return this.delegate.markSupported();
	}

	@Override
	public long position2() throws IOException
	{
		return this.delegate.position2();
	}

	@Override
	public long length4() throws IOException
	{
		return this.delegate.length4();
	}

	@Override
	public void seek(long position) throws IOException
	{
		// Moves the delegate's position, which position2 then reports.
		this.delegate.seek(position);
	}

}
