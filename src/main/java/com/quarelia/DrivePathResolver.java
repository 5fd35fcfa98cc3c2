package com.quarelia;

import java.util.ArrayList;

import com.quarelia.util.AppException;

/**
 * Files in a Google Drive (GoogleDriveFileLocationOptions.getTarget): the options name the
 * account's connection, the drive and the path of an item in it, one name a part.
 */
public class DrivePathResolver extends FileLocationOptionsGroup<GoogleDriveFileLocationOptions> {
	public static final DrivePathResolver INSTANCE = new DrivePathResolver();

	private DrivePathResolver() {
	}

	/**
	 * The path of the item inside its drive.
	 */
	public ResourcePath2 getItemPath(GoogleDriveFileLocationOptions target) {
		if (target.filePath == null || target.filePath.isEmpty()) {
			return new ResourcePath2();
		}
		return new ResourcePath2(target.filePath, null);
	}

	/**
	 * The name of the item that the session's source reads, which picks its reader; the connection must be
	 * confirmed (see {@link #validate}).
	 */
	public String resolve(BlockEntry session, GoogleDriveFileLocationOptions target) throws AppException, java.io.IOException {
		validate(target);
		return getFileName(target);
	}

	@Override
	public GoogleDriveFileLocationOptions newConnectionOptions() {
		return new GoogleDriveFileLocationOptions();
	}

	@Override
	public String toUrl(GoogleDriveFileLocationOptions target) {
		return getItemPath(target).toPathString();
	}

	@Override
	public String toDisplayString(GoogleDriveFileLocationOptions target) {
		return toUrl(target);
	}

	@Override
	public void validate(GoogleDriveFileLocationOptions target) throws AppException {
		if (!target.connected) {
			throw new AppException("The Google Drive connection is not confirmed");
		}
	}

	@Override
	public String getPath(GoogleDriveFileLocationOptions target) {
		return getItemPath(target).getName();
	}

	@Override
	public void setPath(GoogleDriveFileLocationOptions target, String newPath) {
		target.filePath = new ArrayList<String>(getItemPath(target).sibling(newPath).components);
	}

	@Override
	public String getRawPath(GoogleDriveFileLocationOptions target) {
		return toUrl(target);
	}

	@Override
	public void setRawPath(GoogleDriveFileLocationOptions target, String newPath) {
		target.filePath = new ArrayList<String>(new ResourcePath2(newPath).components);
	}
}
