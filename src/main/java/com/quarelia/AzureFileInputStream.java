/*
 * Reads a remote file through the windowed seekable base class, using ErrorReporter both to fetch
 * the file size once at construction and to open streams on demand. openSource opens a stream
 * lazily on first use, replayRange reopens it at a given offset, and closeSource closes and clears
 * it, so a later openSource opens a new one. Every open first closes any earlier stream.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

public class AzureFileInputStream extends WindowedSeekableInputStream {
	private final Gen2StorageFileLocationOptions config;
	private final ResourcePath2 path;
	private InputStream stream;
	private final long size;
	
	public AzureFileInputStream(Gen2StorageFileLocationOptions config, ResourcePath2 path, int bufferSize) throws IOException {
		super(bufferSize);
		this.config = config;
		this.path = path;
		
		try {
			// The size is read once here; position2 returns this fixed value, not the current read
			// position.
			size = ErrorReporter.getProperties(ErrorReporter.createClient(config.connectionOptions.accountName, config.connectionOptions.accountKey), config.fileSystem, path).getFileSize();
		} catch (com.quarelia.util.OperationException e) {
			throw new IOException(e); // promote to IOException
		}
	}
	
	@Override
	protected InputStream openSource() throws IOException {
		if(stream == null){
			openStreamAt(null);
		}
		
		return stream;
	}

	@Override
	protected void replayRange(long startOfBuffer, long replayOffset) throws IOException {
		// startOfBuffer is unused; the new stream begins at replayOffset.
		openStreamAt(replayOffset);
	}
	
	private void openStreamAt(Long offset) throws IOException {
		if (stream != null) {
			stream.close();
		}
        
		try {
			stream = ErrorReporter.openStream(ErrorReporter.createClient(config.connectionOptions.accountName, config.connectionOptions.accountKey), config.fileSystem, this.path, offset);
		} catch (com.quarelia.util.OperationException e) {
			// Open failures are converted by the exception's own asError, unlike the constructor,
			// which wraps them in a new IOException.
			throw e.asError();
		}
		
	}

	@Override
	protected void closeSource() throws IOException {
		if (stream != null) {
			stream.close();
			stream = null;
		}
	}

	@Override
	public long position2() throws IOException {
		return size;
	}
}
