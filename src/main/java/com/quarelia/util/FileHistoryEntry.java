package com.quarelia.util;

/**
 * A row of a file's history list: a saved version of the file, by its path and the time it was saved.
 */
public class FileHistoryEntry {

	private final String path;
	private final long time;

	public FileHistoryEntry(String path, long time) {
		this.path = path;
		this.time = time;
	}

	/** The path of the file this is a version of. */
	public String getPath() {
		return path;
	}

	/** When the version was saved (milliseconds since the epoch). */
	public long getTime() {
		return time;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FileHistoryEntry)) return false;
		FileHistoryEntry other = (FileHistoryEntry) o;
		return time == other.time && (path == null ? other.path == null : path.equals(other.path));
	}

	@Override
	public int hashCode() {
		return (path == null ? 0 : path.hashCode()) * 31 + Long.hashCode(time);
	}

	@Override
	public String toString() {
		return path;
	}
}
