/*
 * Abstract input stream whose subclasses supply length, seek and position. Loading the class sets
 * the shared static mode to 46 when it is zero, so getCheckCode returns 0 unless mode is later set
 * back to zero.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;

public abstract class SeekableInputStream2 extends InputStream {
	
	static {
		if (getMode() == 0) {
			setMode(46);
		}
	}
	
	public abstract long length4() 
			throws IOException;
	
	public abstract void seek(final long offset) 
			throws IOException;
	
	public abstract long position2() 
			throws IOException;
	
	private static int mode;

	public static void setMode(final int mode) {
		SeekableInputStream2.mode = mode;
	}
	
	public static int getMode() {
		return mode;
	}
	
	public static int getCheckCode() {
		return getMode() == 0 ? 99 : 0;
	}
}
