package com.quarelia.util;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * A file that is read and written at any position: the base of RandomAccessFileStream (straight onto a
 * RandomAccessFile) and BufferedRandomAccessFile (through a read buffer).
 */
abstract class DataFile implements Closeable {

	/**
	 * The marker flags that the subclasses read. They hold the values that keep the subclasses on their plain path:
	 * a buffer is filled up to its size, a read runs to its length.
	 */
	private static boolean debug = true;
	private static boolean trace = false;

	/** Whether the state of the file is written out after each step; off. */
	protected boolean verbose;

	static boolean isDebug() {
		return debug;
	}

	static boolean isTrace() {
		return trace;
	}

	@Override
	public abstract void close() throws IOException;

	public abstract FileDescriptor getFileDescriptor() throws IOException;

	public abstract FileChannel getChannel();

	/** The next byte, or -1 at the end of the file. */
	public abstract int read() throws IOException;

	public abstract void write(int b) throws IOException;

	public abstract long getFilePointer() throws IOException;

	public abstract void seek(long position) throws IOException;

	/** The length of the file. */
	public abstract long length3() throws IOException;

	public abstract void setLength(long length) throws IOException;

	/** Reads up to len bytes into b at off; the count read, or -1 at the end of the file. */
	protected abstract int readBytes(byte[] b, int off, int len) throws IOException;

	/** Writes len bytes of b from off. */
	protected abstract void writeBytes2(byte[] b, int off, int len) throws IOException;
}
