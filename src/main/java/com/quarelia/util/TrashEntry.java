package com.quarelia.util;

/**
 * A row of the trash list: a file moved to the trash, by its path and the time it was moved there.
 */
public class TrashEntry {

	private final String path;
	private final long deletedTime;

	public TrashEntry(String path, long deletedTime) {
		this.path = path;
		this.deletedTime = deletedTime;
	}

	/** The path the file had before it was moved to the trash. */
	public String getPath() {
		return path;
	}

	/** When the file was moved to the trash (milliseconds since the epoch). */
	public long getDeletedTime() {
		return deletedTime;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TrashEntry)) return false;
		TrashEntry other = (TrashEntry) o;
		return deletedTime == other.deletedTime && (path == null ? other.path == null : path.equals(other.path));
	}

	@Override
	public int hashCode() {
		return (path == null ? 0 : path.hashCode()) * 31 + Long.hashCode(deletedTime);
	}

	@Override
	public String toString() {
		return path;
	}
}
