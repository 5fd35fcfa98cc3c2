/*
 * Maps Gen2 Storage location options to an abfss URL, a display string and a file name, and checks
 * that the connection was confirmed. The single INSTANCE is shared. getPath and setPath work
 * through ResourcePath2, while the raw variants read and write target.path as it stands.
 */
package com.quarelia;

import com.quarelia.util.AppException;

/**
 * Files on Azure Gen2 Storage (Gen2StorageFileLocationOptions.getTarget): the options name the
 * account's connection, a file system in it and the path of a file there.
 */
public class Gen2StorageHandler extends FileLocationOptionsGroup<Gen2StorageFileLocationOptions> {
	public static final Gen2StorageHandler INSTANCE = new Gen2StorageHandler();

	private Gen2StorageHandler() {
	}

	@Override
	public Gen2StorageFileLocationOptions newConnectionOptions() {
		return new Gen2StorageFileLocationOptions();
	}

	/** The abfss URL of the file: abfss://file-system@account.dfs.core.windows.net/path. */
	@Override
	public String toUrl(Gen2StorageFileLocationOptions target) {
		final String account = target.connectionOptions == null ? null : target.connectionOptions.accountName;
		return "abfss://" + target.fileSystem + "@" + account + ".dfs.core.windows.net/"
				+ new ResourcePath2(target.path).toPathString();
	}

	@Override
	public String toDisplayString(Gen2StorageFileLocationOptions target) {
		return target.fileSystem + "/" + new ResourcePath2(target.path).toPathString();
	}

	@Override
	public void validate(Gen2StorageFileLocationOptions target) throws AppException {
		// Only the confirmation flag is checked here; account, file system and path are not looked
		// at.
		if (!target.confirmConnection) {
			throw new AppException("The Azure Gen2 Storage connection is not confirmed");
		}
	}

	@Override
	public String getPath(Gen2StorageFileLocationOptions target) {
		return new ResourcePath2(target.path).getName();
	}

	@Override
	public void setPath(Gen2StorageFileLocationOptions target, String newPath) {
		// newPath is placed as a sibling of the stored path through ResourcePath2 rather than
		// stored as given, which is what setRawPath does.
		target.path = new ResourcePath2(target.path).sibling(newPath).toPathString();
	}

	@Override
	public String getRawPath(Gen2StorageFileLocationOptions target) {
		return target.path;
	}

	@Override
	public void setRawPath(Gen2StorageFileLocationOptions target, String newPath) {
		target.path = newPath;
	}
}
