package com.quarelia.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The cache of computed values ({@link CacheSupport#instance}): one {@link CacheContext} per key; the productions run
 * on its worker threads, and the results are handed on to the waiting tasks. It is also the lock of its contexts.
 */
final class Dispatcher extends CacheSupport {

	/** Set on a worker thread when it runs a production (see {@link #isEmpty()}). */
	static final ThreadLocal<Boolean> workerFlag = new ThreadLocal<Boolean>();

	/** Reads and writes the values that are cached to disk. */
	final CacheLoaderBase disk = new CacheLoader2();

	/** The contexts by key, held weakly. */
	private final HashMap<HashedValue, SchedulerTask> contexts = new HashMap<HashedValue, SchedulerTask>();

	/** The contexts that must stay: those with a value in memory, tasks or callbacks. */
	private final HashSet<CacheContext> retained = new HashSet<CacheContext>();

	private final HashSet<Callback2> callbacks = new HashSet<Callback2>();

	private final List<Callback4> handlers = new ArrayList<Callback4>();

	/** Runs the productions. */
	private final ThreadPoolExecutor workers = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>(), new NamedThreadFactory2(this));

	/** Hands the events on to the callbacks, one after the other and outside the lock. */
	private final ExecutorService events = Executors.newSingleThreadExecutor(command -> {
		final Thread thread = new Thread(command, "cache events");
		thread.setDaemon(true);
		return thread;
	});

	private boolean enabled = true;

	private int maxEntries;

	@Override
	@SuppressWarnings("unchecked")
	public <A extends Chain<A, B>, B extends HashedValue<A, B>> Session2<A, B> getSession(final B key) {
		return contextFor(key);
	}

	/** Returns the context of the key, made when there is none. */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public synchronized Session2 contextFor(final HashedValue key) {
		Session2 session = findSession(key);
		if (session == null) {
			key.freeze();
			final CacheContext context = new CacheContext(this, key);
			contexts.put(key, context.baseStore);
			maxEntries = Math.max(maxEntries, contexts.size());
			session = context;
		}
		return session;
	}

	@Override
	public synchronized Session2 findSession(final HashedValue key) {
		final SchedulerTask ref = contexts.get(key);
		return ref == null ? null : ref.get();
	}

	/** Called when a context has been collected: forgets its key. */
	synchronized void handle(final SchedulerTask ref) {
		if (contexts.get(ref.context) == ref)
			contexts.remove(ref.context);
	}

	@Override
	public synchronized Session2<?, ?>[] getEntries() {
		final List<Session2<?, ?>> entries = new ArrayList<Session2<?, ?>>();
		for (final SchedulerTask ref : contexts.values()) {
			final CacheContext context = ref.get();
			if (context != null)
				entries.add(context);
		}
		return entries.toArray(new Session2<?, ?>[0]);
	}

	@Override
	public synchronized int getEntryCount() {
		return contexts.size();
	}

	@Override
	public synchronized int getMaxEntries() {
		return maxEntries;
	}

	/** The number of values in production. */
	@Override
	public int getLoadCount() {
		int count = 0;
		for (final Session2<?, ?> entry : getEntries()) {
			if (entry.getState() == CacheState.IN_PRODUCTION)
				count++;
		}
		return count;
	}

	/** The number of values that are waited for: in production or queued. */
	@Override
	public int totalSize() {
		int count = 0;
		for (final Session2<?, ?> entry : getEntries()) {
			if (entry.matches(true))
				count++;
		}
		return count;
	}

	@Override
	public synchronized void removeCallback(final Callback2 callback) {
		callbacks.remove(callback);
	}

	@Override
	public synchronized void addCallback(final Callback2 callback) {
		callbacks.add(callback);
	}

	@Override
	public synchronized void addHandler(final Callback4 callback) {
		handlers.add(callback);
	}

	@Override
	public synchronized void removeHandler(final Callback4 callback) {
		handlers.remove(callback);
	}

	/** Whether the current thread runs a production of this cache: it must not wait for the event thread, nor ask
	 * the user. */
	@Override
	public boolean isEmpty() {
		return Boolean.TRUE.equals(workerFlag.get());
	}

	@Override
	public synchronized void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/** Adds messages to the production that runs on the current thread. */
	@Override
	public void addListeners(final CacheListener... listeners) {
		final Thread thread = Thread.currentThread();
		if (thread instanceof WorkerThread3 && ((WorkerThread3) thread).task != null)
			((WorkerThread3) thread).task.addAll(listeners);
	}

	/** Empties all entries.
	 * @param flush Whether the disk copies are deleted too.
	 */
	@Override
	public void clear(final boolean flush) {
		for (final Session2<?, ?> entry : getEntries())
			((CacheContext) entry).cache.invalidate(flush);
		flush();
	}

	/** Drops the values held in memory.
	 * @param flush Whether the disk copies are deleted too.
	 * @return The number of values dropped.
	 */
	@Override
	public int evictAll(final boolean flush) {
		int count = 0;
		for (final Session2<?, ?> entry : getEntries()) {
			if (entry.getState() != CacheState.CACHED_IN_MEMORY)
				continue;
			entry.evict();
			if (flush)
				((CacheContext) entry).cache.deleteFromDisk();
			count++;
		}
		flush();
		return count;
	}

	/** Forgets the entries that hold nothing, and with evict also the values held in memory. */
	@Override
	public void flush(final boolean evict) {
		if (evict)
			evictAll(false);
		flush();
	}

	/** Forgets the entries that hold nothing. */
	void flush() {
		synchronized (this) {
			for (final SchedulerTask ref : new ArrayList<SchedulerTask>(contexts.values())) {
				final CacheContext context = ref.get();
				if (context == null || !context.cache.isRetained()) {
					contexts.remove(ref.context);
					if (context != null)
						retained.remove(context);
				}
			}
		}
	}

	/** Called under the lock when an entry changed: keeps it while it holds something (while caching is enabled),
	 * and runs the handlers. */
	void notifyChanged(final CacheContext context) {
		final Callback4[] h;
		synchronized (this) {
			if (context.cache.hasTasks() || enabled && context.cache.isRetained())
				retained.add(context);
			else
				retained.remove(context);
			h = handlers.toArray(new Callback4[0]);
		}
		for (final Callback4 handler : h)
			handler.run();
	}

	/** Returns the value as it is cached: a value is cached frozen, so that no user can change it. */
	Chain wrap(final Chain value, final CacheContext context) {
		if (value.getNext() != null)
			value.getNext().freeze();
		return value;
	}

	/** Queues the production of a context's value on a worker thread.
	 * @return The queued run; the entry keeps it as its timeout until the production begins.
	 */
	synchronized WeakRunnableTask scheduleTimeout(final CacheContext context) {
		final WeakRunnableTask task = new WeakRunnableTask(this, context);
		workers.execute(task.future);
		return task;
	}

	/** Runs a production that a disabled context held back, on a worker thread. */
	void resume(final CacheContext context, final WeakRunnableTask held) {
		workers.execute(() -> context.runTask(held));
	}

	/** Drops the entries whose contexts have been collected. */
	synchronized void refreshState() {
		contexts.values().removeIf(ref -> ref.get() == null);
	}

	/** Hands an event on to the callbacks. */
	void fireEvent(final Session2 session, final DispatcherEvent event) {
		final HashSet<Callback2> listeners;
		synchronized (this) {
			if (callbacks.isEmpty())
				return;
			listeners = new HashSet<Callback2>(callbacks);
		}
		events.execute(new ListenerNotifier(this, listeners, new StateChangeEvent(this, session, event)));
	}

	/** The number of worker threads that run a production. */
	int getActiveCount() {
		return workers.getActiveCount();
	}
}
