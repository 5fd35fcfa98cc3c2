package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import com.google.api.services.drive.model.File;

/**
 * A seekable stream over the content of a Google Drive file, read through a window of the given size; a seek
 * outside the window downloads the file again from the new position (as {@link DropboxStream} does for Dropbox).
 */
public class DriveFileInputStream extends WindowedSeekableInputStream {

	private final DriveService service;
	private final File file;
	private InputStream stream;

	public DriveFileInputStream(DriveService service, File file, int bufferSize) throws IOException {
		super(bufferSize);
		this.service = service;
		this.file = file;
		this.stream = DriveApi.download(service, file, null);
	}

	@Override
	protected InputStream openSource() throws IOException {
		return stream;
	}

	@Override
	protected void replayRange(long delta, long newPosition) throws IOException {
		if (stream != null) {
			stream.close();
			stream = null;
		}
		this.stream = DriveApi.download(service, file, Long.valueOf(newPosition));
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
		final Long size = file.getSize();
		return size == null ? 0L : size.longValue();
	}
}
