/*
 * Seekable input stream backed by a FileInputStream. Reads, skip, available and mark/reset
 * delegate straight to the file. Seeking and the size and position queries go through its
 * FileChannel, which shares the stream's read position.
 */
package com.quarelia;

import java.io.FileInputStream;
import java.io.IOException;

import com.quarelia.util.SeekableInputStream2;

public class FileSeekableStream extends SeekableInputStream2 {

	private final FileInputStream file;
	
	public FileSeekableStream(FileInputStream file) {
		super();
		this.file = file;
	}

	@Override
	public long position2() throws IOException {
		return file.getChannel().size();
	}

	@Override
	public long length4() throws IOException {
		return file.getChannel().position();
	}

	@Override
	public void close() throws IOException {
		// Closing the FileInputStream also closes its channel.
		file.close();
	}

	@Override
	public void seek(long newPosition) throws IOException {
		// Moving the channel position also moves the FileInputStream's read position, so the next
		// read starts at newPosition.
		file.getChannel().position(newPosition);
	}

	@Override
	public int read() throws IOException {
		return file.read();
	}

	@Override
	public int read(byte[] b) throws IOException {
		return file.read(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return file.read(b, off, len);
	}

	@Override
	public long skip(long n) throws IOException {
		return file.skip(n);
	}

	@Override
	public int available() throws IOException {
		return file.available();
	}

	@Override
	public void mark(int readlimit) {
		file.mark(readlimit);
	}

	@Override
	public void reset() throws IOException {
		file.reset();
	}

	@Override
	public boolean markSupported() {
		return file.markSupported();
	}

}
