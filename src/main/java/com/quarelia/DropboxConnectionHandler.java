/*
 * Reads and writes the path held in Dropbox location options; the URL, display text and name are
 * each derived by parsing that path with ResourcePath2, and validate refuses options whose
 * connection is not confirmed.
 */
package com.quarelia;

import com.quarelia.util.AppException;

/**
 * Files in a Dropbox account (DropboxFileLocationOptions.getTarget): the options name the
 * account's connection and a path inside it.
 */
public class DropboxConnectionHandler extends FileLocationOptionsGroup<DropboxFileLocationOptions> {
	/**
	 * The only instance; the constructor is private.
	 */
	public static final DropboxConnectionHandler INSTANCE = new DropboxConnectionHandler();

	private DropboxConnectionHandler() {
	}

	@Override
	public DropboxFileLocationOptions newConnectionOptions() {
		return new DropboxFileLocationOptions();
	}

	@Override
	public String toUrl(DropboxFileLocationOptions target) {
		return new ResourcePath2(target.path).toPathString();
	}

	@Override
	public String toDisplayString(DropboxFileLocationOptions target) {
		return toUrl(target);
	}

	@Override
	public void validate(DropboxFileLocationOptions target) throws AppException {
		if (!target.confirmConnection) {
			throw new AppException("The Dropbox connection is not confirmed");
		}
	}

	@Override
	public String getPath(DropboxFileLocationOptions target) {
		return new ResourcePath2(target.path).getName();
	}

	@Override
	public void setPath(DropboxFileLocationOptions target, String newPath) {
		// Keeps the parent folder and swaps only the last name, storing the result back as a path
		// string.
		target.path = new ResourcePath2(target.path).sibling(newPath).toPathString();
	}

	@Override
	public String getRawPath(DropboxFileLocationOptions target) {
		return target.path;
	}

	@Override
	public void setRawPath(DropboxFileLocationOptions target, String newPath) {
		// Stored as given, with no parsing, unlike setPath.
		target.path = newPath;
	}
}
