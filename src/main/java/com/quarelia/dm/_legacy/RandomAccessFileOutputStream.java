/*
 * Adapts a RandomAccessFile to the OutputStream API: single bytes and byte ranges are written at
 * the file's current pointer, and closing the stream closes the file.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class RandomAccessFileOutputStream extends OutputStream {

	private final RandomAccessFile file;


	public RandomAccessFileOutputStream(RandomAccessFile file) {
		this.file = file;
	}
	
	@Override
	public void write(int b) throws IOException {
		file.write(b);
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		file.write(b, off, len);
	}
	
	@Override
	public void close() throws IOException {
		file.close();
	}

}
