package com.quarelia;

import java.io.IOException;

/**
 * A store of files at the locations that its options name: it opens a file
 * for reading, for writing (under a new name where asked) and as a file entry.
 * Each kind of store (Azure Data Lake, Dropbox, SFTP...) implements these.
 */
public abstract class FileStorageBase<OPTIONS extends FileLocationOptions2> {

	/** The data of the file at the location. */
	public abstract DataSource2 openRead(OPTIONS options) throws IOException, StorageException;

	/**
	 * A writer of the file at the location; with rename set, the file takes
	 * the given name (compared with or without case as the file system does).
	 */
	public abstract ResourceCopier openWrite(OPTIONS options, boolean rename, String newName, boolean caseSensitive)
			throws IOException, StorageException;

	/** The file at the location as an entry of its folder. */
	public abstract Directory2 openFile(OPTIONS options) throws IOException, StorageException;
}
