/*
 * A single shared handler for OneDrive location options. It creates new options, validates them,
 * and reads or rewrites their path text through ResourcePath2. The display string is the same as
 * the URL string, and validation requires only that the connection is confirmed.
 */
package com.quarelia;

import com.quarelia.util.AppException;

/**
 * Files in a OneDrive account (OneDriveFileLocationOptions.getTarget): the options name the
 * account's connection and a path inside it.
 */
public class OneDriveConnectionHandler extends FileLocationOptionsGroup<OneDriveFileLocationOptions> {
	/**
	 * The constructor is private, so this is the only instance.
	 */
	public static final OneDriveConnectionHandler INSTANCE = new OneDriveConnectionHandler();

	private OneDriveConnectionHandler() {
	}

	@Override
	public OneDriveFileLocationOptions newConnectionOptions() {
		return new OneDriveFileLocationOptions();
	}

	@Override
	public String toUrl(OneDriveFileLocationOptions target) {
		return new ResourcePath2(target.path).toPathString();
	}

	@Override
	public String toDisplayString(OneDriveFileLocationOptions target) {
		return toUrl(target);
	}

	@Override
	public void validate(OneDriveFileLocationOptions target) throws AppException {
		if (!target.confirmConnection) {
			throw new AppException("The OneDrive connection is not confirmed");
		}
	}

	@Override
	public String getPath(OneDriveFileLocationOptions target) {
		// Returns only ResourcePath2's name for the path, not the whole stored text.
		return new ResourcePath2(target.path).getName();
	}

	@Override
	public void setPath(OneDriveFileLocationOptions target, String newPath) {
		// Rebuilds the stored text from the sibling path, unlike setRawPath, which stores newPath
		// exactly as given.
		target.path = new ResourcePath2(target.path).sibling(newPath).toPathString();
	}

	@Override
	public String getRawPath(OneDriveFileLocationOptions target) {
		// The raw accessors bypass ResourcePath2, so the text is read and written unchanged.
		return target.path;
	}

	@Override
	public void setRawPath(OneDriveFileLocationOptions target, String newPath) {
		target.path = newPath;
	}
}
