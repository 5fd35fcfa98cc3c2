/*
 * Immutable pairing of a file list item with its last-modified time.
 */
package com.quarelia.entity;

final class TimedEntry {
	TimedEntry(FileListItem target, long lastModified) {
		this.target = target;
		this.lastModified = lastModified;
	}
	final FileListItem target;
	final long lastModified;
}
