/*
 * Windowed seekable stream over a Dropbox file. The constructor builds a client from the access
 * token, reads the file size and opens a stream at the start of the file, and replayRange reopens
 * the file at the new offset.
 */
package com.quarelia;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;

import java.io.IOException;
import java.io.InputStream;

public class DropboxStream extends WindowedSeekableInputStream {


	// fields
	private final DbxClientV2 client;
	private final ResourcePath2 path;
	private final long size;
	private InputStream stream;
	
	
	// lifecycle
	public DropboxStream(int bufferSize, DropboxFileLocationOptions options, ResourcePath2 path) throws IOException {
		super(bufferSize);
		client = DropboxFiles.createClient(options.connectionOptions.accessToken);
		this.path = path;

		// Dropbox SDK errors are wrapped in IOException, so callers only deal with one exception
		// type.
		try {
			this.size = DropboxFiles.getSize4(client, path);
			this.stream = DropboxFiles.openInputStream(client, path, null);
		} catch (DbxException e) {
			throw new IOException(e);
		}
		
	}

	
	// implementation
	
	@Override
	protected InputStream openSource() throws IOException {
		return stream;
	}

	@Override
	protected void replayRange(long delta, long newPosition) throws IOException {
		// The field is nulled before reopening, so a failed reopen does not leave an
		// already-closed stream in place.
		if(stream != null) {
			stream.close();
			stream = null;
		}
		
		try {
			this.stream = DropboxFiles.openInputStream(client, path, newPosition);
		} catch (DbxException e) {
			throw new IOException(e);
		}
	}

	@Override
	protected void closeSource() throws IOException {
	}	

	@Override
	public long position2() throws IOException {
		return size;
	}

}
