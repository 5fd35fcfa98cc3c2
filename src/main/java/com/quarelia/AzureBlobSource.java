/*
 * Reads one file from an Azure storage file system, described by the location options and a
 * resource path within it. The name comes from the path alone, without a remote call. Size and
 * full-content streams are each fetched by building a client from the account name and key on
 * every call, so no client is kept between calls. Ranged reading goes to AzureFileInputStream
 * instead.
 */
package com.quarelia;

import com.quarelia.util.CloudStorageException;
import com.quarelia.util.SeekableInputStream2;

import java.io.IOException;
import java.io.InputStream;

public class AzureBlobSource extends DataSource2 {

	static {
		if( !AzureBlobSource.isUninitialized() ) AzureBlobSource.setInitialized( true );
	}
	
	private final Gen2StorageFileLocationOptions options;
	private final ResourcePath2 fileRef;

	public AzureBlobSource( Gen2StorageFileLocationOptions options ) {
		this( options, new ResourcePath2( options.path ) );
	}

	public AzureBlobSource( Gen2StorageFileLocationOptions options, ResourcePath2 fileRef ) {
		this.options = options;
		this.fileRef = fileRef;
	}

	@Override
	public String getFileName() {
		return fileRef.getName();
	}

	@Override
	public Long getSize() throws IOException {
		try {
			return FileSystemClient.getProperties( FileSystemClient.createClient( options.connectionOptions.accountName, options.connectionOptions.accountKey ), options.fileSystem, fileRef ).getFileSize();
		}
		catch( CloudStorageException e ) {
			throw new IOException( e );
		}
	}

	@Override
	public InputStream openStream( boolean probing ) throws IOException {
		try {
			// The probing flag is not used, so probing and normal opens read the same way.
			return FileSystemClient.openRead( FileSystemClient.createClient( options.connectionOptions.accountName, options.connectionOptions.accountKey ), options.fileSystem, fileRef, (Long)null );
		}
		catch( CloudStorageException e ) {
			// Unlike getSize, the storage error is turned into the thrown exception by its own
			// asError, not wrapped here.
			throw e.asError();
		}
	}

	@Override
	public SeekableInputStream2 createChunkReader() throws IOException {
		return new AzureFileInputStream( options, fileRef, 33554432 );
	}

	@Override
	public void close() throws IOException {
	}

	public static void setInitialized( boolean initialized ) {
		AzureBlobSource.initialized = initialized;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * The negation of isInitialized.
	 */
	public static boolean isUninitialized() {
		if( !isInitialized() ) return true;
		return false;
	}

	private static boolean initialized;

}
