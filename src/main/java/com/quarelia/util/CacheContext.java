package com.quarelia.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The session of one key in the {@link Dispatcher}: its {@link CacheEntry} holds the value, its production runs on a
 * worker thread of the dispatcher, and the tasks waiting for it are handed the value or the error.
 */
final class CacheContext<A extends Chain<A, B>, B extends HashedValue<A, B>> implements Session2<A, B> {

	/** A task that only asks for the production and does nothing with its outcome. */
	private static final ResultListener NO_LISTENER = new ResultListener() {
		@Override
		public void onValue(final Session2 session, final Chain value) {
		}

		@Override
		public void onError(final Session2 session, final ContextualException e) {
		}

		@Override
		public void onDone(final Session2 session) {
		}
	};

	/** The dispatcher, which is also the lock. */
	final Dispatcher dispatcher;

	/** The key whose value this context holds. */
	final B settings;

	/** The weak reference through which values and callbacks reach this context. */
	final SchedulerTask baseStore;

	/** Passes the state changes of the entry on to the dispatcher's listeners. */
	final Handler handler = new Handler();

	/** The cached value, the production and the waiting tasks. */
	final CacheEntry cache;

	/** The progress of the running production, or null. */
	private volatile TaskNode progress;

	/** Whether the value may be produced. */
	private volatile boolean enabled = true;

	/** The run that was held back while the session was disabled, or null. */
	private WeakRunnableTask heldRun;

	CacheContext(final Dispatcher dispatcher, final B settings) {
		this.dispatcher = dispatcher;
		this.settings = settings;
		this.baseStore = new SchedulerTask(this, dispatcher);
		this.cache = new CacheEntry(this);
	}

	/** The key to produce the value for. */
	HashedValue createKey() {
		return settings;
	}

	/** Records the progress root of the production that starts. */
	void startTracking(final TaskNode root, final boolean active) {
		progress = root;
	}

	/** Forgets the progress root of the production that ended. */
	void stopTracking(final TaskNode root) {
		if (progress == root)
			progress = null;
	}

	/** Asks for the value: the task is handed the value or the error at once if the entry holds one, else when the
	 * production that this starts ends.
	 * @param task The task.
	 * @param startSpawnedThread Whether the caller waits on another thread than a worker's.
	 */
	void start(final ResultListener task, final boolean startSpawnedThread) {
		Chain value = null;
		ContextualException error = null;
		synchronized (dispatcher) {
			final CacheState state = cache.getState();
			if (state == CacheState.CACHED_IN_MEMORY) {
				value = cache.getMemoryValue();
				if (value == null)
					cache.clearMemory();
			}
			else if (state == CacheState.PRODUCTION_ERROR) {
				error = cache.getError();
			}
			if (value == null && error == null)
				cache.addTask(task);
		}
		if (value != null)
			task.onValue(this, value);
		else if (error != null)
			task.onError(this, error);
	}

	/** Removes a waiting task. */
	void remove(final ResultListener task) {
		cache.removeTask(task);
	}

	/** Re-reads the cache mode of the key. */
	void refresh() {
		cache.reapplyCacheMode();
	}

	/** Runs the production that the entry scheduled with the given timeout, if it is still the current one. A
	 * disabled session holds the run back until it is enabled again.
	 */
	void runTask(final WeakRunnableTask timeout) {
		final ComputeTask production;
		synchronized (dispatcher) {
			if (!cache.isCurrentTimeout(timeout) || cache.getState() != CacheState.EMPTY || !cache.hasTasks())
				return;
			if (!enabled) {
				heldRun = timeout;
				return;
			}
			cache.clearTimeout();
			production = cache.beginProduction();
		}
		try {
			production.run();
		}
		catch (final ContextualException | WrappedException e) {
			// the entry holds the outcome and has handed it on
		}
	}

	/** The model that the value is produced from: the key of this session. */
	@Override
	public Object getModel() {
		return settings;
	}

	/** Enables or disables the production of the value; enabling runs a production that was held back. */
	@Override
	public void setEnabled(final boolean enabled) {
		final WeakRunnableTask held;
		synchronized (dispatcher) {
			this.enabled = enabled;
			held = enabled ? heldRun : null;
			if (enabled)
				heldRun = null;
		}
		if (held != null)
			dispatcher.resume(this, held);
	}

	@Override
	public CacheSupport getCacheSupport() {
		return dispatcher;
	}

	@Override
	public B getHashed() {
		return settings;
	}

	@Override
	public CacheState getState() {
		return cache.getState();
	}

	@Override
	@SuppressWarnings("unchecked")
	public A getRoot() {
		return (A) cache.getMemoryValue();
	}

	@Override
	@SuppressWarnings("unchecked")
	public A getCurrent() {
		return (A) cache.getMemoryValue();
	}

	@Override
	@SuppressWarnings("unchecked")
	public A acquire(final TaskNode listener, final boolean statsPath) throws ContextualException {
		final A value = getCurrent();
		if (value != null) {
			DragState.global().recordWithClass(settings, 1, statsPath);
			return value;
		}
		DragState.global().record(settings);
		return (A) BlockingResult.execute(this, true);
	}

	@Override
	public ContextualException getError() {
		return cache.getError();
	}

	/** Forgets a failed production, so that the value is produced again when it is asked for. */
	@Override
	public void clearError() {
		synchronized (dispatcher) {
			if (cache.getState() != CacheState.PRODUCTION_ERROR)
				return;
		}
		cache.invalidate(false);
	}

	/** Empties the entry: the waiting tasks are told that it ended, a running production is stopped.
	 * @param flush Whether the disk copy is deleted too.
	 * @return Whether the entry held something.
	 */
	@Override
	public boolean invalidate(final boolean flush) {
		return cache.invalidate(flush);
	}

	/** Drops the value held in memory. */
	@Override
	public void evict() {
		synchronized (dispatcher) {
			if (cache.getState() != CacheState.CACHED_IN_MEMORY)
				return;
			cache.clearMemory();
		}
		cache.notifyCallbacksOnClear();
	}

	@Override
	public boolean isReady(final boolean loadingMarkerReady) {
		final CacheState state = cache.getState();
		return state == CacheState.CACHED_IN_MEMORY || loadingMarkerReady && state == CacheState.PRODUCTION_ERROR;
	}

	@Override
	public void start() {
		start(NO_LISTENER, true);
	}

	@Override
	public void stop() {
		cache.cancelProduction();
	}

	@Override
	public void setRoot(final A root) {
		cache.putValue(root);
	}

	@Override
	public void addListener(final ResultListener<A, B> listener) {
		start(listener, true);
	}

	@Override
	public void removeListener(final ResultListener<A, B> listener) {
		cache.removeTask(listener);
	}

	@Override
	public void clearListener(final ResultListener<A, B> except) {
		for (final ResultListener task : cache.getTasks()) {
			if (task != except)
				cache.removeTask(task);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public ResultListener<A, B>[] getListeners() {
		return cache.getTasks();
	}

	@Override
	public void addSource(final ImageListenerSource source) {
		cache.addCallback(source);
	}

	@Override
	public void removeSource(final ImageListenerSource source) {
		cache.removeCallback(source);
	}

	@Override
	public ImageListenerSource[] getSources() {
		return cache.getCallbacks();
	}

	@Override
	public TaskNode getModelListener() {
		return progress;
	}

	@Override
	public Session2<?, ?> getParent() {
		return cache.getDependencies();
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Session2<?, ?>> getChildren() {
		return new ArrayList(cache.getDependents());
	}

	/** This session and those that it waits for, directly or through others: a session that waits for one of them would
	 * wait for itself. */
	@Override
	public Set<Session2<?, ?>> getConnected() {
		final Set<Session2<?, ?>> connected = new LinkedHashSet<Session2<?, ?>>();
		Session2<?, ?> next = this;
		while (next != null && connected.add(next))
			next = next.getParent();
		return connected;
	}

	@Override
	public LinkedHashSet<CacheListener> getCacheListeners() {
		return cache.getListeners();
	}

	@Override
	public void await() throws InterruptedException {
		cache.awaitIdle();
	}

	@Override
	public Integer getCount() {
		return Integer.valueOf(cache.getTasks().length);
	}

	@Override
	public CacheMode getMode() {
		return cache.cacheMode;
	}

	@Override
	public boolean matches(final boolean dependentsOnly) {
		return dependentsOnly ? cache.hasTasks() : cache.isRetained();
	}

	@Override
	public String toString() {
		return settings.describe();
	}

	/** Passes the state changes of the entry on to the dispatcher's listeners. */
	final class Handler {
		void onInProduction() {
			dispatcher.fireEvent(CacheContext.this, DispatcherEvent.STATE_CHANGED);
		}

		void onCached() {
			dispatcher.fireEvent(CacheContext.this, DispatcherEvent.STATE_CHANGED);
		}

		void onError(final String message) {
			dispatcher.fireEvent(CacheContext.this, DispatcherEvent.STATE_CHANGED);
		}

		void onEmpty() {
			dispatcher.fireEvent(CacheContext.this, DispatcherEvent.STATE_CHANGED);
		}
	}
}
