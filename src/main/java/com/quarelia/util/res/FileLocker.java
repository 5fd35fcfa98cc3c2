package com.quarelia.util.res;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Locks the whole of an open file, shared (for reading) or exclusive (for writing). Both ways answer null where the
 * file is locked elsewhere, by another program or by another stream of this one.
 */
final class FileLocker {

	/** How often {@link #lock} tries, and how long it waits between tries. */
	private static final int TRIES = 10;
	private static final long WAIT_MILLIS = 100L;

	private FileLocker() {
	}

	/**
	 * Takes the lock at once, or answers null.
	 */
	static FileLock tryLock(final FileChannel channel, final File file, final boolean shared) throws IOException {
		try {
			return channel.tryLock(0L, Long.MAX_VALUE, shared);
		} catch (final OverlappingFileLockException e) {
			return null;
		}
	}

	/**
	 * Takes the lock, waiting a little while another holder releases it; answers null where it is still held then.
	 */
	static FileLock lock(final FileChannel channel, final File file, final boolean shared) throws IOException {
		for (int i = 0; i < TRIES; i++) {
			final FileLock lock = tryLock(channel, file, shared);
			if (lock != null) {
				return lock;
			}
			try {
				Thread.sleep(WAIT_MILLIS);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return null;
	}
}
