/*
 * Reads a Drive file whose metadata is looked up once, when the source is built. Name and size
 * then come from that metadata without further requests, while each openStream downloads the
 * content again. createChunkReader gives a DriveFileInputStream for ranged reads.
 */
package com.quarelia;

import com.google.api.services.drive.model.File;
import com.quarelia.util.SeekableInputStream2;

import java.io.IOException;
import java.io.InputStream;

public class GoogleDriveSource extends DataSource2 {

	private final DriveService service;
	private final File file;

	public GoogleDriveSource( DriveService service, String filePart, ResourcePath2 path ) throws IOException {
		this.service = service;
		// Lookup failures surface as IOException from the constructor, so a built source always
		// has its file metadata.
		this.file = DriveApi.findFile( this.service, filePart, path, true );
	}

	@Override
	public String getFileName() {
		return file.getName();
	}

	@Override
	public InputStream openStream( boolean useCache ) throws IOException {
		// useCache is not used; every call downloads again.
		return DriveApi.download( this.service, this.file, (Long)null );
	}

	@Override
	public SeekableInputStream2 createChunkReader() throws IOException {
		return new DriveFileInputStream( service, file, 33554432 );
	}

	@Override
	public Long getSize() throws IOException {
		return this.file.getSize();
	}

	@Override
	public void close() throws IOException {
	}

}
