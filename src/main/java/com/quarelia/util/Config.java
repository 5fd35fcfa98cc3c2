package com.quarelia.util;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The thread helpers of {@link ThreadUtil}, under the name that part of their users use, with the cache of host
 * names that the lookups fill, and the installations of products found on this machine or the network
 * ({@link NetworkAdapterInfo}, by product), which {@link NetworkAdapterList} lists.
 */
public class Config extends ThreadUtil {

	/** The thread group of the scheduled tasks' worker ({@link TaskWorker}). */
	public final ThreadGroup threadGroup = ThreadUtil.getMainGroup();

	/** The tasks waiting to run, by key ({@link #schedule}). */
	private final java.util.TreeMap<String, ScheduledTask> pendingTasks = new java.util.TreeMap<String, ScheduledTask>();

	/** The worker that runs the scheduled tasks, once one is scheduled. */
	private TaskWorker worker;

	/** Set once the shutdown hook ({@link ShutdownThread}) has run. */
	public boolean stopped;

	/** Whether the shutdown hook leaves {@link #cleanupHook} alone. */
	public boolean skipHook;

	/** What the shutdown hook flushes: the thread tracker, where one runs. */
	public ThreadTracker cleanupHook;

	/** What the shutdown hook stops, where something watches. */
	public Startable watcher;

	/** Schedules the task under the key (replacing a task waiting under it) and wakes the worker. */
	public void schedule(final String key, final ScheduledTask task) {
		final TaskWorker w;
		synchronized (this) {
			pendingTasks.put(key, task);
			if (worker == null) {
				worker = new TaskWorker(this);
				worker.start();
			}
			w = worker;
		}
		w.wakeUp();
	}

	/** The tasks waiting to run, by key: a copy. */
	synchronized java.util.TreeMap<String, ScheduledTask> pendingTasks() {
		return new java.util.TreeMap<String, ScheduledTask>(pendingTasks);
	}

	/** Takes the task off the waiting ones and runs it as given. */
	void submit(final ScheduledTask task, final Runnable run) {
		synchronized (this) {
			if (!pendingTasks.values().remove(task)) {
				return;
			}
		}
		run.run();
	}

	/** The program's one set of found installations. */
	public static final Config INSTANCE = new Config();

	/** The same as {@link #INSTANCE} (CacheSessionOpener). */
	public static final Config current = INSTANCE;

	/** The running instances of the program that this one knows of, by instance id, with the time each was seen. */
	private final Map<InstanceKey, Long> activeInstances = new ConcurrentHashMap<InstanceKey, Long>();

	{
		activeInstances.put(new InstanceKey(IdentityProvider.current().getUuid()), Long.valueOf(System.currentTimeMillis()));
	}

	/** The running instances of the program that this one knows of (this one among them), by instance id. */
	public Map<InstanceKey, Long> getActiveInstances() {
		return java.util.Collections.unmodifiableMap(activeInstances);
	}

	/** Tells its listeners when an installation is found or goes away. */
	public final com.quarelia.ChangeNotifier3 adapterSource = new com.quarelia.ChangeNotifier3();

	private final Map<Version, NetworkAdapterInfo> adapters = new ConcurrentHashMap<Version, NetworkAdapterInfo>();

	/** The host names found for addresses. */
	public static final Map<InetAddress, String> hostNameCache = new ConcurrentHashMap<InetAddress, String>();

	/** Whether a lookup of a host name is running. */
	public static volatile boolean lookupPending;

	public static String getThreadName(final Thread thread) {
		return thread.getName();
	}

	public static void setThreadName(final Thread thread, final String name) {
		thread.setName(name);
	}

	/**
	 * Prints the state and the stack of the thread to the error stream.
	 */
	public static void dumpThread(final Thread thread) {
		System.err.println("\"" + thread.getName() + "\" " + thread.getState());
		System.err.print(ObjectDescriber.formatStackTrace(thread.getStackTrace()));
	}

	/** The installations found, by product. */
	public Map<Version, NetworkAdapterInfo> getAdapters() {
		return java.util.Collections.unmodifiableMap(adapters);
	}

	/** The same as {@link #getAdapters()}: the installation of each product. */
	public Map<Version, NetworkAdapterInfo> getAdapterMap() {
		return getAdapters();
	}

	/** Keeps an installation that was found, in place of an earlier one of its product. */
	public void register(final NetworkAdapterInfo adapter) {
		adapters.put(adapter.product, adapter);
		adapterSource.fireStateChanged();
	}

	/** Forgets the installation of the product. */
	public void unregister(final Version product) {
		if (adapters.remove(product) != null) {
			adapterSource.fireStateChanged();
		}
	}
}
