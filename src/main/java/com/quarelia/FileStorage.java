/*
 * Declares the storage queries each backend answers for its own location-options type, on top of
 * FileStorageBase. These are a directory test, an existence check taking an error code, a symlink
 * test, a last-modified time and a child listing.
 */
package com.quarelia;

import java.io.IOException;
import java.util.List;

import com.quarelia.StorageException;

public abstract class FileStorage<OPTIONS extends FileLocationOptions2> extends FileStorageBase<OPTIONS> {
	public abstract boolean isDirectory3(OPTIONS options) throws IOException, StorageException;

	public abstract boolean exists(OPTIONS options, int error) throws IOException, StorageException;

	public abstract boolean isSymlink(OPTIONS options) throws IOException, StorageException;

	public abstract Long getLastModified2(OPTIONS options) throws IOException, StorageException;

	public abstract List<OPTIONS> listChildren(OPTIONS options) throws IOException, StorageException;

}
