/*
 * Windowed seekable stream over one path in a FileStore2. The constructor opens the whole path,
 * and each replayRange closes the current stream and reopens the path at the new position.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import com.quarelia.util.ErrorReporter3;

class ContentStream extends WindowedSeekableInputStream {
	
	ContentStream(FileStore2 fileStore, String path, int bufferSize) throws IOException, NamedBase {
		super(bufferSize);
		this.source = Objects.requireNonNull(fileStore);
		this.path = Objects.requireNonNull(path);
		this.length = fileStore.getLastModified(path);
		this.stream = fileStore.open(path);
	}
	
	// fields
	private final FileStore2 source;
	private final String path;
	private final long length;
	private InputStream stream;
	
	@Override
	public long position2() throws IOException {
		return length;
	}

	@Override
	protected InputStream openSource() throws IOException {
		return stream;
	}

	@Override
	protected void replayRange(long delta, long newPosition) throws IOException {
		// Closing the old stream is best-effort: any failure is reported through ErrorReporter3,
		// and the reopen still goes ahead.
		try { stream.close(); } catch(Throwable e) { ErrorReporter3.reportCaught(e); }
		this.stream = source.openRange(path, newPosition, length - newPosition);
	}

	@Override
	public void closeSource() throws IOException {
		stream.close();
	}

}
