package com.quarelia.util;

/**
 * A row of the shares list: a file shared with someone, by the file's path and the name it is shared with.
 */
public class ShareEntry {

	private final String path;
	private final String sharedWith;

	public ShareEntry(String path, String sharedWith) {
		this.path = path;
		this.sharedWith = sharedWith;
	}

	/** The path of the shared file. */
	public String getPath() {
		return path;
	}

	/** The name of the user or group the file is shared with. */
	public String getSharedWith() {
		return sharedWith;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ShareEntry)) return false;
		ShareEntry other = (ShareEntry) o;
		return (path == null ? other.path == null : path.equals(other.path))
				&& (sharedWith == null ? other.sharedWith == null : sharedWith.equals(other.sharedWith));
	}

	@Override
	public int hashCode() {
		return (path == null ? 0 : path.hashCode()) * 31 + (sharedWith == null ? 0 : sharedWith.hashCode());
	}

	@Override
	public String toString() {
		return path;
	}
}
