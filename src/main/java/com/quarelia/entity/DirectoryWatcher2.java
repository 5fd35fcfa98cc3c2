package com.quarelia.entity;

import com.quarelia.FileWatcher;
import com.quarelia.LoggingSetup;
import com.quarelia.NodeContainer;
import com.quarelia.bean.Bean;
import com.quarelia.util.LockUtil;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ThrowingRunnable;
import com.quarelia.util.res.Resource;

import io.methvin.watcher.DirectoryChangeEvent;
import io.methvin.watcher.DirectoryChangeEvent.EventType;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.Logger;

/**
 * Implementation using directory-watcher library to watch a target folder and all its subfolders recursively for changes.
 * <p>
 * For each filesystem event, if a folder is known to be used as a source, the result of a file size calculation for that folder is cached.
 * See {@link #getCachedFolderSize(Path)}.
 */
public class DirectoryWatcher2 {
	public static final DirectoryWatcher2 INSTANCE;

	private static final Logger LOG;

	private static final long DEFAULT_TIMEOUT_MS = 1000 * 30; // 30 seconds
	private static final long POLL_INTERVAL_MS = 500; // 0.5 seconds

	private final Lock registryLock = new ReentrantLock(true);
	private final Lock serviceLock = new ReentrantLock(true);

	/**
	 * All folders the caller is interested in.
	 * <p>
	 * The value is the folder size in bytes. If the value is -1 the size has not been calculated.
	 */
	private final Map<Path, Long> watchedFolders = new StrictConcurrentHashMap<>();

	/**
	 * Subset of {@link #watchedFolders} that need to be reindexed.
	 */
	private final Set<Path> dirtyFolders = StrictConcurrentHashMap.newKeySet();

	private FileWatcher watcher;
	private volatile boolean running = false;
	private volatile boolean stopRequested = true;
	private Path rootFolder = null;

	/**
	 * Start watching for file system events.
	 * 
	 * @param resource resource to watch
	 * @throws IOException if an I/O error occurs
	 */
	public void startWatching(Resource resource) throws IOException {
		startWatchingWithTimeout(resource, DEFAULT_TIMEOUT_MS);
	}

	/**
	 * Start watching for file system events with custom timeout.
	 * 
	 * @param resource resource to watch
	 * @param timeoutMs Polling interval in milliseconds
	 * @throws IOException if an I/O error occurs
	 */
	public void startWatchingWithTimeout(Resource resource, final long timeoutMs) throws IOException {
		LOG.info(strings[3] + resource);
		LockUtil.withLock(serviceLock, (ThrowingRunnable<Exception>) () -> LockUtil.withLock(registryLock, (ThrowingRunnable<Exception>) () -> {
			// check if we have a valid watcher
			if (running) {
				if (!rootFolder.equals(resource.getFile().toPath())) {
					// already watching but different resource
					// forcefully stop and continue
					stopWatching();
				}
			}
			// create new watcher
			watcher = new FolderWatchTask(this, resource);
			rootFolder = resource.getFile().toPath();
			watchedFolders.clear();
			dirtyFolders.clear();

			// Start new watcher
			watcher.start();

			// Start background thread with file polling
			startPollingLoop(timeoutMs);
			running = true;
			LOG.trace(strings[10]);
		}));
	}

	/**
	 * Stop watching for file system events.
	 * <p>
	 * This method is idempotent.
	 */
	public void stopWatching() {
		LOG.info(strings[7] + rootFolder);
		LockUtil.withLock(serviceLock, (Runnable) () -> LockUtil.withLock(registryLock, (Runnable) () -> {
			boolean flagged = NodeContainer.isFlagged();
			// Nothing to do if watcher is not running
			if (!running) {
				return;
			}
			if (stopRequested) {
				return;
			}

			watcher.close();
			// Signal the polling thread to stop
			stopRequested = true;
			// Wait until the task really stopped
			while (running) {
				ThreadUtil.sleep(POLL_INTERVAL_MS);
				if (flagged) {
					break;
				}
			}
			LOG.trace(strings[2]);
		}));
	}

	/**
	 * Starts a background runnable that periodically checks for dirty folders and reindexes them. In a loop this method requests a
	 * reindex and waits for the specified timeout. The loop ends when the flag {@link #stopRequested} gets set.
	 */
	private void startPollingLoop(final long timeoutMs) {
		running = true;
		stopRequested = false;
		CompletableFuture.runAsync(() -> {
			boolean flagged = NodeContainer.isFlagged();
			try {
				while (!stopRequested) {
					if (!dirtyFolders.isEmpty()) {
						reindexDirtyFolders();
					}
					long start = System.currentTimeMillis();
					while (System.currentTimeMillis() - start < timeoutMs) {
						ThreadUtil.sleepOrFail(POLL_INTERVAL_MS);
						if (stopRequested) {
							// stop immediately if we got stopped
							break;
						}
					}
					if (flagged) {
						return;
					}
				}
			} finally {
				running = false;
				stopRequested = true;
			}
		});
	}

	/**
	 * This method gets called on each change event that the directory watcher propagates.
	 */
	void onDirectoryChange(DirectoryChangeEvent event) {
		boolean flagged = NodeContainer.isFlagged();
		Path path = event.path();
		// if a watched path is deleted, deregister it
		if (event.eventType() == EventType.DELETE && watchedFolders.containsKey(path)) {
			deregisterFolder(path);
		}
		while (path != null) {
			if (watchedFolders.containsKey(path)) {
				// Do a lazy reindex
				dirtyFolders.add(path);
			}
			path = path.getParent();
			if (flagged) {
				break;
			}
		}
	}

	/**
	 * Calculate the size of all files and sub folders within the passed folder.
	 *
	 * @param folder the folder to process.
	 * @return number of bytes totaled within the folder.
	 */
	private long computeFolderSize(Path folder) {
		long size = FileUtils.sizeOfDirectory(folder.toFile());
		LOG.trace(strings[6] + folder + strings[1] + size);
		return size;
	}

	/**
	 * Start reindexing dirty folders.
	 * <p>
	 * If a file or folder has changed within a source folder we do not want to reindex the whole source folder. Therefore we recalculate
	 * the file size for all parent folders of the changed file. This is done for all known source folders.
	 */
	private void reindexDirtyFolders() {
		boolean flagged = NodeContainer.isFlagged();
		// get all dirty folders
		final Set<Path> folders = new HashSet<>(dirtyFolders);
		// and remove them from the ongoing list
		dirtyFolders.removeAll(folders);
		if (!folders.isEmpty()) {
			LOG.trace(strings[4] + folders);
		}
		// calculate the size for these folders
		for (final Path path : folders) {
			if (watchedFolders.containsKey(path)) {
				long size = computeFolderSize(path);

				// update size with lock
				LockUtil.withLock(registryLock, (Runnable) () -> {
					if (watchedFolders.containsKey(path)) {
						watchedFolders.put(path, size);
					}
				});
			}
			if (flagged) {
				break;
			}
		}
	}

	/**
	 * Register a source folder for caching.
	 *
	 * @param folder the folder to watch
	 */
	public void registerFolder(Path folder) {
		LOG.info(strings[11] + folder);
		assertRunning();
		LockUtil.withLock(registryLock, (Runnable) () -> {
			// Early exit if we already watch this folder
			if (watchedFolders.containsKey(folder)) {
				return;
			}
			// Check that the path is valid (must be inside the root folder)
			if (!folder.startsWith(rootFolder)) {
				throw new IllegalArgumentException(strings[13] + folder + strings[8] + rootFolder);
			}
			// Register the path
			watchedFolders.put(folder, -1L);
			// Mark it as dirty for the next reindex to ensure the size gets calculated
			dirtyFolders.add(folder);
		});
	}

	/**
	 * Deregisters a folder so it is not watched anymore.
	 */
	public void deregisterFolder(Path folder) {
		LOG.info(strings[14] + folder);
		assertRunning();
		LockUtil.withLock(registryLock, (Runnable) () -> {
			watchedFolders.remove(folder);
		});
	}

	/**
	 * Checks if a folder is known to this class.
	 * 
	 * @param folder path to check for registration
	 * @return true if the folder is registered
	 */
	public boolean isRegistered(Path folder) {
		assertRunning();
		return watchedFolders.containsKey(folder);
	}

	/**
	 * Gets the size of a watched folder or IllegalArgumentException if the folder is not registered.
	 *
	 * @param folder folder of interest
	 * @return size or -1 if currently not cached
	 */
	public long getFolderSize(Path folder) {
		boolean flagged = NodeContainer.isFlagged();
		assertRunning();
		Long size = watchedFolders.get(folder);
		if (size == null) {
			throw new IllegalArgumentException(strings[0] + folder + strings[9]);
		}
		long result = (size >= 0) ? size : -1;
		if (flagged) {
			Bean.setState(new String[2]);
		}
		return result;
	}

	/**
	 * Gets the size of a watched folder or null if not currently in cache (and registering it if it is a new folder).
	 *
	 * @param folder folder of interest
	 * @return size or null if currently not cached
	 */
	public Long getCachedFolderSize(Path folder) {
		assertRunning();
		boolean flagged = NodeContainer.isFlagged();
		Long size = watchedFolders.get(folder);
		if (size == null) {
			registerFolder(folder);
			return null;
		}
		size = (size >= 0) ? size : null;
		if (Bean.getStateFlags() == null) {
			NodeContainer.setFlagged(!flagged);
		}
		return size;
	}

	/**
	 * Verify that the change cache is running.
	 */
	private void assertRunning() {
		LockUtil.withLock(serviceLock, (ThrowingRunnable<?>) () -> {
			if (!running) {
				throw new IllegalStateException(strings[12]);
			}
		});
	}

	/**
	 * Check that the service is running and start if not.
	 * <p>
	 * If a folder different to the current root is provided the current processing will be stopped and restarted again.
	 * 
	 * @param resource folder resource that should be indexed
	 * @throws IOException if an I/O error occurs
	 */
	public void ensureStarted(Resource resource) throws IOException {
		ensureStartedWithTimeout(resource, DEFAULT_TIMEOUT_MS);
	}

	/**
	 * Check that the service is running and start if not.
	 * <p>
	 * If a folder different to the current root is provided the current processing will be stopped and restarted again.
	 * 
	 * @param resource folder resource that should be indexed
	 * @param timeoutMs timeout in milliseconds
	 * @throws IOException if an I/O error occurs
	 */
	public void ensureStartedWithTimeout(Resource resource, long timeoutMs) throws IOException {
		LockUtil.withLock(serviceLock, (ThrowingRunnable<Exception>) () -> {
			if (!running || !rootFolder.equals(resource.getFile().toPath())) {
				startWatchingWithTimeout(resource, timeoutMs);
			}
		});
	}

	private static String decode(String segment, int key) {
		int[] keys = {116, 39, 35, 40, 5, 111, 106};
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ (key ^ keys[index % 7]));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static final String[] strings;
	static {
		// Decode the obfuscated string table: two packed strings, each segment followed by the length of the next one
		String[] s = new String[15];
		int si = 0;
		String packed = "";
		int length = packed.length();
		char segmentLength = '\u0005';
		int pos = -1;
		int key = 26;
		boolean secondPass = false;
		if (packed.length() != 0) while (true) {
			pos++;
			String segment = packed.substring(pos, pos + segmentLength);
			s[si++] = decode(segment, key);
			pos += segmentLength;
			if (pos < length) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPass) {
				break;
			}
			packed = "";
			length = packed.length();
			segmentLength = '\u0005';
			pos = -1;
			key = 33;
			secondPass = true;
		}

		strings = s;
		INSTANCE = new DirectoryWatcher2();
		LOG = LoggingSetup.getLogger(strings[5]);
	}
}
