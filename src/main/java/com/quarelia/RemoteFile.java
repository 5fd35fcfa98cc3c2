package com.quarelia;

/**
 * A file or folder of a remote store by its path, as DriveFileUtils builds and reads it: a {@link ResourcePath}.
 */
public class RemoteFile extends ResourcePath {

	public RemoteFile(String[] path, boolean isFolder) {
		super(path, isFolder);
	}

	public RemoteFile(String[] path, String extensionOverride) {
		super(path, extensionOverride);
	}

	/** The folder that holds this one, as a remote file too; null at the top. */
	@Override
	public RemoteFile getParent() {
		final ResourcePath parent = super.getParent();
		return parent == null ? null : new RemoteFile(parent.path, parent.isFolder);
	}
}
