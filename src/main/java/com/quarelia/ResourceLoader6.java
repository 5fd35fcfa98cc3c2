package com.quarelia;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.quarelia.util.Task5;

/**
 * The loader behind a {@link ResourceCache}: it opens the projects of the cache's entries and holds those that
 * are attached, runs tasks with a project held, records when each project was last used, and lets them go again.
 * With auto-save on, a project that is let go is flushed from the cache's strong hold.
 */
public class ResourceLoader6 {

	/** How much of a usage budget each check uses (one per check unless set). */
	static final AtomicLong step = new AtomicLong(1L);

	private volatile ResourceCache cache;
	private volatile boolean autoSave = true;
	private volatile boolean closed = false;
	private final Map<BlockEntry, ProjectSession> attached = new ConcurrentHashMap<BlockEntry, ProjectSession>();
	private final Map<BlockEntry, Long> lastUsed = new ConcurrentHashMap<BlockEntry, Long>();

	/** The cache whose entries this loader opens. */
	void bind(final ResourceCache cache) {
		this.cache = cache;
	}

	/**
	 * Opens the project and holds it attached. A project that is only synchronised from its storage is read
	 * again: an open session of it is closed first.
	 */
	void load(final BlockEntry key, final SyncMode mode, final boolean fullLibrary) {
		ensureOpen();
		if (mode == SyncMode.ONLY_SYNC_FROM_STORAGE_THEN_CONTINUE) {
			final ProjectSession current = attached.remove(key);
			if (current != null) {
				current.markClosed();
			}
		}
		attached.put(key, cache.getItem(key));
		touch(key, System.currentTimeMillis());
	}

	/** Whether projects that are let go are flushed from the cache's strong hold. */
	void setAutoSave(final boolean autoSave) {
		this.autoSave = autoSave;
	}

	/**
	 * Runs the task with the project held open; a task that edits runs through the project's session, so that
	 * its changes are applied in turn with the others. A project that was not attached is let go afterwards.
	 */
	<T, E extends Exception> T withItem(final BlockEntry key, final Task5<T, E> task, final boolean edit) throws E {
		ensureOpen();
		final ProjectSession held = attached.get(key);
		final boolean wasAttached = held != null;
		final ProjectSession project = wasAttached ? held : cache.getItem(key);
		try {
			touch(key, System.currentTimeMillis());
			return edit ? project.compute(task, true) : task.call();
		} finally {
			if (!wasAttached) {
				release(key);
			}
		}
	}

	/** Records when the project was last used. */
	void touch(final BlockEntry key, final long time) {
		lastUsed.put(key, Long.valueOf(time));
	}

	/** Lets the attached project go. */
	void detach(final BlockEntry key) {
		attached.remove(key);
		lastUsed.remove(key);
		release(key);
	}

	/** Lets every project go and takes no more work. */
	void close() {
		closed = true;
		for (final BlockEntry key : new ArrayList<BlockEntry>(attached.keySet())) {
			detach(key);
		}
	}

	private void release(final BlockEntry key) {
		final CacheEntry entry = cache.getEntry(key);
		if (autoSave && entry != null) {
			entry.flush();
		}
	}

	private void ensureOpen() {
		if (closed || cache == null) {
			throw new IllegalStateException("The project loader is closed or bound to no cache");
		}
	}
}
