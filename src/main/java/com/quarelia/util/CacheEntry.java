package com.quarelia.util;

import com.quarelia.bean.Bean;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/** Manages the cached value of a single {@link CacheContext}.
 */
class CacheEntry {

	/** Whether to print debugging information. */
	static final boolean DEBUG = false;

	/** The context for this instance. */
	final CacheContext owner;

	/** The dispatcher of the owner, which is also used as the lock. */
	private final Dispatcher lock;

	/** The cache mode in use. */
	CacheMode cacheMode;

	// The state of this cache entry, as computed by getState():

	// production == null && memoryReference == null && value == null
	//   -> CacheState.EMPTY
	// production != null && memoryReference == null && value == null
	//   -> CacheState.IN_PRODUCTION
	// production == null && memoryReference != null && value == null
	//   -> CacheState.CACHED_IN_MEMORY
	// production == null && memoryReference == null && value != null
	//   -> CacheState.PRODUCTION_ERROR

	/** The current production, or null. */
	private ComputeTask production;

	/** The in-memory value, or null. */
	private OptionSource memoryReference = null;

	/** Listeners added during the current production. */
	private final LinkedHashSet<CacheListener> listeners = new LinkedHashSet<CacheListener>();

	/** The error from the production task, if it ended with an error. */
	private ContextualException value;

	/** Callbacks to be notified when the cache state changes. */
	private final ReferenceList<ImageListenerSource, CallbackRegistration> callbacks = new ReferenceList<ImageListenerSource, CallbackRegistration>();

	/** Tasks waiting for the cache value or an error. */
	private final HashSet<ResultListener> tasks = new HashSet<ResultListener>();

	/** Whether any of the pending tasks in {@link #tasks} are asynchronous. */
	private volatile boolean hasAsyncTask = false;

	/** The timeout scheduled while tasks are waiting, or null. */
	private WeakRunnableTask timeout = null;

	/** The dependencies of this cache entry, or null. */
	private Session2 dependencies = null;

	/** The count of currently running busy operations. */
	private int busyCount = 0;

	/** Creates a new cache entry for a {@link CacheContext}.
	 * @param owner The context for this instance.
	 */
	CacheEntry(CacheContext owner) {
		this.owner = owner;
		this.lock = owner.dispatcher;
		refreshCacheMode();
	}

	/** Retrieves the cached value from memory, if it is available.
	 * @return The in-memory value, if it is available, else null.
	 */
	Chain getMemoryValue() {
		synchronized (lock) {
			return memoryReference != null ? memoryReference.getValue() : null;
		}
	}

	/** Returns the error which occurred during the production process
	 * @return the error report.
	 */
	ContextualException getError() {
		synchronized (lock) {
			return value;
		}
	}

	/** Returns whether the specified session is the one currently in production.
	 * @param task The session to check.
	 * @return true if the specified session is the one currently in production, else false.
	 */
	boolean isCurrentSession(ComputeTask task) {
		synchronized (lock) {
			// the session must match the current one, and there must be an active production
			return task != null && production == task;
		}
	}

	/** Returns whether the specified timeout is the one currently scheduled.
	 * @param timeoutTask The timeout to check.
	 * @return true if the specified timeout is the one currently scheduled, else false.
	 */
	boolean isCurrentTimeout(WeakRunnableTask timeoutTask) {
		synchronized (lock) {
			// the timeout must match the current one
			return timeoutTask == timeout;
		}
	}

	/** Returns the current cache state.
	 * @return The cache state.
	 */
	CacheState getState() {
		synchronized (lock) {
			// must have no task, no value and no error
			if (production == null && memoryReference == null && value == null) {
				return CacheState.EMPTY;
			}
			// must be using a task and must not have a value
			if (production != null && memoryReference == null && value == null) {
				return CacheState.IN_PRODUCTION;
			}
			// must not be using a task but must have a value
			if (production == null && memoryReference != null && value == null) {
				return CacheState.CACHED_IN_MEMORY;
			}
			// must not be using a task, must not have a value but must have an error
			if (production == null && memoryReference == null && value != null) {
				return CacheState.PRODUCTION_ERROR;
			}
			throw new IllegalStateException();
		}
	}

	/** Signals that the production of new value items is starting. This is only called by the cached chain.
	 * @return An object which may be passed to {@link #completeProduction} and {@link #abortProduction}.
	 * @throws IllegalStateException If there is already a task or a value.
	 */
	ComputeTask beginProduction() {
		synchronized (lock) {
			// can only begin while we are in an empty state
			if (getState() != CacheState.EMPTY) {
				throw new IllegalStateException();
			}
			// begin the new task
			production = new ComputeTask(owner);
			if (memoryReference != null) {
				memoryReference = null;
			}
			listeners.clear();
			value = null;
			owner.dispatcher.notifyChanged(owner);
			notifyStateChanged(true);
			lock.notifyAll();
			return production;
		}
	}

	/** Signals that the production of new value items has finished. This is only called by the cached chain.
	 * @param task The task instance. If this is not the current task, this method does nothing.
	 * @param value The finished value. This must not be null. If the value could not be computed, call
	 * {@link #abortProduction(ComputeTask)} or {@link #completeWithValue(ComputeTask, ContextualException)}
	 * @param memoryOnly Whether to skip disk cache storage.
	 * @throws IllegalStateException If the specified value was null, or if there is no current production.
	 */
	void completeProduction(ComputeTask task, Chain value, boolean memoryOnly) {
		synchronized (lock) {
			if (task != production)
				return;
			if (value == null)
				throw new IllegalStateException();
			if (getState() != CacheState.IN_PRODUCTION)
				throw new IllegalStateException();
		}
		// wrap the value to ensure further cloning and final success/error signaling
		value = owner.dispatcher.wrap(value, owner);
		// perform the disk caching if requested
		if (cacheMode.disk && !memoryOnly) {
			owner.dispatcher.disk.write(value, task.memoryStore);
		}
		// signal that it is time to process further activities
		OptionSource release = null;
		ResultListener[] t;
		synchronized (lock) {
			if (task != production)
				return;
			// check again
			if (value == null)
				throw new IllegalStateException();
			if (getState() != CacheState.IN_PRODUCTION)
				throw new IllegalStateException();
			// the image has been written to disk now
			production.release();
			production = null;
			// cache the image in memory
			createMemoryCache(value);
			if (cacheMode == CacheMode.NEVER_CACHE) {
				release = memoryReference;
			}
			this.value = null;
			// clear the timeout and notify the tasks
			timeout = null;
			t = drainTasks();
			owner.dispatcher.notifyChanged(owner);
			notifyStateChanged(false);
			lock.notifyAll();
		}
		// run the tasks
		runTasksWithValue(t, value);
		// release the memory value if it must not be cached
		if (release != null) {
			release.clear();
			onMemoryCleared(release);
		}
	}


	/** Signals that the production of new value items has finished, but that there was an error producing the chain.
	 * This is only called by the cached chain.
	 * @param task The task instance. If this is not the current task, this method does nothing.
	 * @param error The error which occurred. This must not be null.
	 * @throws IllegalStateException If the specified error was null, or if there is no current production.
	 */
	void completeWithValue(ComputeTask task, ContextualException error) {
		// signal that it is time to process further activities
		ResultListener[] t;
		synchronized (lock) {
			if (task != production)
				return;
			if (error == null)
				throw new IllegalStateException();
			if (getState() != CacheState.IN_PRODUCTION)
				throw new IllegalStateException();
			// remove the task
			production.release();
			production = null;
			// drop any memory value
			if (memoryReference != null) {
				memoryReference = null;
			}
			this.value = error;
			// clear the timeout and notify the tasks
			timeout = null;
			t = drainTasks();
			owner.dispatcher.notifyChanged(owner);
			notifyStateChanged(false);
			lock.notifyAll();
		}
		// run the tasks
		runTasksWithValue(t, error);
	}

	/** Called when the memory value has been reclaimed.
	 * @param item The weak reference.
	 */
	void onMemoryCleared(OptionSource item) {
		synchronized (lock) {
			if (item != memoryReference)
				return;
			if (getState() != CacheState.CACHED_IN_MEMORY)
				return;
			// the cache is cleared
			clearMemory();
		}
		// run the non-result callbacks only
		notifyCallbacksOnClear();
	}

	/** Clears the in-memory cache value. */
	void clearMemory() {
		synchronized (lock) {
			if (getState() != CacheState.CACHED_IN_MEMORY)
				throw new IllegalStateException();
			// release the value
			memoryReference.clear();
			production = null;
			if (memoryReference != null) {
				memoryReference = null;
			}
			this.value = null;
			owner.dispatcher.notifyChanged(owner);
			notifyStateChanged(false);
			lock.notifyAll();
		}
	}

	/** Clears the content of this cache. This disconnect all listeners and removes all references to the value.
	 * It stops any running production using {@link ThreadUtil#interruptThread(Thread)}.
	 * @param flush Whether to flush the disk cache, if used.
	 * @return Whether the cache was not empty.
	 */
	boolean invalidate(boolean flush) {
		boolean production = getState() != CacheState.EMPTY;
		// flush the associated image from the disk cache if necessary
		if (flush) {
			deleteFromDisk();
		}
		// reset the instance, thereby taking the tasks
		ResultListener[] t = clearAndTakeTasks();
		// notify them about the ended call
		if (t != null) {
			runTasks(t);
		}
		return production;
	}

	/** Deletes any disk-cached value. */
	void deleteFromDisk() {
		if (cacheMode.disk) {
			lock.disk.evict(owner.settings);
		}
	}

	/** Clears the internal references and takes any pending tasks. It stops any running production using
	 * {@link ThreadUtil#interruptThread(Thread)}.
	 * @return Any pending tasks, or null if the cache was empty. These should be signaled.
	 */
	ResultListener[] clearAndTakeTasks() {
		synchronized (lock) {
			// if there is no value and no task, simply return
			if (getState() == CacheState.EMPTY) {
				return null;
			}
			// reset the value
			if (memoryReference != null)
				memoryReference.clear();
			if (production != null) {
				ThreadUtil.interruptThread(production.thread);
				production.release();
			}
			// reset the task itself
			production = null;
			if (memoryReference != null) {
				memoryReference = null;
			}
			listeners.clear();
			this.value = null;
			timeout = null;
			// take the tasks and return
			ResultListener[] t = drainTasks();
			// notify the changes
			owner.dispatcher.notifyChanged(owner);
			notifyStateChanged(false);
			lock.notifyAll();
			return t;
		}
	}

	/** Signals that the production of new value items has finally been aborted. This is only called by the cached
	 * chain. This is the same as {@link #completeWithValue(ComputeTask, ContextualException)}, except it does not record an
	 * error.
	 * @param task The task instance. If this is not the current task, this method does nothing.
	 * @throws IllegalStateException If there is no current production.
	 */
	void abortProduction(ComputeTask task) {
		// signal that it is time to process further activities
		ResultListener[] t;
		synchronized (lock) {
			if (task != production)
				return;
			if (getState() != CacheState.IN_PRODUCTION)
				throw new IllegalStateException();
			// remove the task
			production.release();
			production = null;
			// drop any memory value
			if (memoryReference != null) {
				memoryReference = null;
			}
			this.value = null;
			// clear the timeout and notify the tasks
			timeout = null;
			t = drainTasks();
			owner.dispatcher.notifyChanged(owner);
			notifyStateChanged(false);
			lock.notifyAll();
		}
		// run the tasks
		runTasks(t);
	}

	/** Cancels and closes the current production process. It calls {@link #takeProductionTasks()} and runs the tasks.
	 */
	void cancelProduction() {
		ResultListener[] t = takeProductionTasks();
		if (t == null)
			return;
		runTasks(t);
	}

	/** Cancels and closes the current production process. This does not call any of the callbacks. It simply takes the
	 * current tasks if a production process is in progress, resetting the instance in the meantime.
	 * @return Any pending tasks, or null if no production was running.
	 */
	private ResultListener[] takeProductionTasks() {
		synchronized (lock) {
			// cancel the current job
			if (getState() != CacheState.IN_PRODUCTION)
				return null;
			// stop the target
			ThreadUtil.interruptThread(production.thread);
			production.release();
			production = null;
			// reset the value
			if (memoryReference != null) {
				memoryReference = null;
			}
			this.value = null;
			// clear the timeout and take the tasks
			timeout = null;
			ResultListener[] t = drainTasks();
			// notify the changes
			owner.dispatcher.notifyChanged(owner);
			notifyStateChanged(false);
			lock.notifyAll();
			return t;
		}
	}

	/** Signals that a value has become available when there was no production (this is normally a result of a forced
	 * cache value).
	 * @param chain The new value.
	 */
	void putValue(Chain chain) {
		Diagnostics.addCaller();
		// check arguments
		if (chain == null)
			throw new IllegalArgumentException(MSG[0x0]);
		// perform the wrapping
		chain = owner.dispatcher.wrap(chain, owner);
		// check mode
		if (cacheMode == CacheMode.NEVER_CACHE)
			throw new IllegalArgumentException(MSG[0x2]);
		// compare keys
		if (!new Md5Key(owner.settings).equals(new Md5Key(chain.getNext())))
			throw new IllegalArgumentException(MSG[0x3]);
		// signal that it is time to process further activities
		ResultListener[] t;
		synchronized (lock) {
			// cancel memory
			if (memoryReference != null) {
				memoryReference.clear();
				memoryReference = null;
			}
			// cancel a consuming task
			if (production != null) {
				ThreadUtil.interruptThread(production.thread);
				production.release();
				production = null;
			}
			this.value = null;
			listeners.clear();
			// clear the timeout and set the value
			timeout = null;
			createMemoryCache(chain);
			// take the tasks for processing
			t = drainTasks();
			// notify the changes
			owner.dispatcher.notifyChanged(owner);
			notifyStateChanged(false);
			lock.notifyAll();
		}
		// write to disk cache if necessary
		if (cacheMode.disk) {
			// write the wrapped chain
			owner.dispatcher.disk.write(chain, null);
		}
		// run the tasks
		runTasksWithValue(t, chain);
		if (Bean.getCurrentWorker() == null) {
			Diagnostics.removeCaller(new Bean[2]);
		}
	}

	/** Adds another callback to be notified when a value is available or altered.
	 * @param callback The callback.
	 */
	void addCallback(final ImageListenerSource callback) {
		synchronized (lock) {
			callbacks.replace(callback, new CallbackRegistration(callback, owner.baseStore));
			owner.dispatcher.notifyChanged(owner);
		}
	}

	/** Removes a callback from the list of callbacks to be notified.
	 * @param callback The callback to be removed.
	 */
	void removeCallback(final ImageListenerSource callback) {
		synchronized (lock) {
			callbacks.removeReferent(callback);
			owner.dispatcher.notifyChanged(owner);
		}
	}

	/** Returns whether there is at least one callback registered.
	 * @return true for at least one registered callback, else false.
	 */
	boolean hasCallbacks() {
		synchronized (lock) {
			return callbacks.size() > 0;
		}
	}

	/** Removes the specified callback registration from the callbacks.
	 * @param registration The callback registration.
	 */
	void addRegistration(CallbackRegistration registration) {
		synchronized (lock) {
			callbacks.removeReference(registration);
			owner.dispatcher.notifyChanged(owner);
		}
	}

	/** Returns the current callbacks.
	 * @return The current callbacks.
	 */
	ImageListenerSource[] getCallbacks() {
		synchronized (lock) {
			return callbacks.toArray(new ImageListenerSource[0]);
		}
	}

	/** Adds another task to be notified when a value is available. The state of this {@link CacheEntry} must be
	 * {@link CacheState#EMPTY} or {@link CacheState#IN_PRODUCTION}.
	 * @param task The task.
	 * @throws IllegalStateException If the cache is neither empty nor in production.
	 */
	void addTask(final ResultListener task) {
		synchronized (lock) {
			if (getState() != CacheState.EMPTY && getState() != CacheState.IN_PRODUCTION) {
				// tasks can only be added while empty or in production
				throw new IllegalStateException();
			}
			// see if a timeout is required
			final boolean noWaiter = tasks.isEmpty();
			// set the notification
			tasks.add(task);
			// refresh the async flag
			updateAsyncFlag();
			// set the timeout if necessary
			if (noWaiter) {
				if (getState() == CacheState.EMPTY) {
					timeout = owner.dispatcher.scheduleTimeout(owner);
					notifyStateChanged(false);
				}
			}
			// signal the changed situation
			owner.dispatcher.notifyChanged(owner);
		}
	}

	/** Removes a task from the list of tasks to be notified when a value is available.
	 * @param task The task to be removed.
	 */
	void removeTask(final ResultListener task) {
		ResultListener[] t = null;
		boolean flush = false;
		try {
			// perform the operation
			synchronized (lock) {
				if (!tasks.remove(task))
					return;
				// refresh the async flag
				updateAsyncFlag();
				// signal the changed situation
				owner.dispatcher.notifyChanged(owner);
				// cancel a timeout if necessary
				if (timeout != null && tasks.isEmpty()) {
					if (getState() != CacheState.IN_PRODUCTION) {
						timeout.future.cancel(false);
						timeout = null;
						flush = true;
						notifyStateChanged(false);
					}
					else {
						t = takeProductionTasks();
					}
				}
			}
		}
		finally {
			if (t != null) {
				runTasks(t);
			}
			if (flush) {
				owner.dispatcher.flush();
			}
		}
	}

	/** Returns whether a value should currently be retained.
	 * @return true if the value is cached in memory or any callbacks or tasks are currently registered, else false.
	 */
	boolean isRetained() {
		synchronized (lock) {
			return getState() == CacheState.CACHED_IN_MEMORY || hasTasks() || hasCallbacks();
		}
	}

	/** Returns the tasks currently registered.
	 * @return The current tasks.
	 */
	ResultListener[] getTasks() {
		synchronized (lock) {
			return tasks.toArray(new ResultListener[0]);
		}
	}

	/** Returns whether there is at least one task registered.
	 * @return true for at least one registered task, else false.
	 */
	boolean hasTasks() {
		synchronized (lock) {
			return tasks.size() > 0;
		}
	}

	/** Returns whether this {@link CacheEntry} contains any asynchronous tasks.
	 * @return true if the cache contains any asynchronous tasks, else false.
	 */
	boolean isAsync() {
		return hasAsyncTask;
	}

	/** Updates the {@link #hasAsyncTask} flag.
	 */
	private void updateAsyncFlag() {
		final Bean[] callers = Diagnostics.addCaller();
		for (final ResultListener task : getTasks()) {
			if (task instanceof BlockingResult && ((BlockingResult) task).interrupted) {
				hasAsyncTask = true;
				return;
			}
			if (callers != null)
				break;
		}
		hasAsyncTask = false;
	}

	/** Signals that no timeout needs to be scheduled.
	 */
	void clearTimeout() {
		synchronized (lock) {
			timeout = null;
		}
	}

	/** Takes and removes the currently registered tasks.
	 * @return The removed tasks.
	 */
	private ResultListener[] drainTasks() {
		synchronized (lock) {
			final ResultListener[] array = tasks.toArray(new ResultListener[0]);
			tasks.clear();
			updateAsyncFlag();
			return array;
		}
	}

	/** Starts a busy operation. */
	private void beginBusy() {
		synchronized (lock) {
			busyCount++;
		}
	}

	/** Ends a busy operation. */
	private void endBusy() {
		synchronized (lock) {
			busyCount--;
			if (busyCount == 0) {
				lock.notifyAll();
			}
		}
	}

	/** Notifies all callbacks. */
	void signalCallbacks() {
		notifyCallbacks();
	}

	/** Runs all specified result tasks with the produced value.
	 * @param pending The tasks to run.
	 */
	private void runTasksWithValue(final ResultListener[] pending, final Chain value) {
		final Bean[] callers = Diagnostics.addCaller();
		beginBusy();
		try {
			for (final ResultListener t : pending) {
				try {
					t.onValue(owner, value);
				}
				catch (final Throwable error) {
					if (error instanceof ThreadDeath)
						throw (ThreadDeath) error;
					ErrorLogger.reportWithCaller(error);
					ErrorReporter2.handle(error);
				}
				if (callers != null)
					break;
			}
			notifyCallbacks();
		}
		finally {
			endBusy();
		}
	}

	/** Runs all specified result tasks with the production error.
	 * @param pending The tasks to run.
	 */
	private void runTasksWithValue(final ResultListener[] pending, final ContextualException error) {
		final Bean[] callers = Diagnostics.addCaller();
		beginBusy();
		try {
			for (final ResultListener t : pending) {
				try {
					t.onError(owner, error);
				}
				catch (final Throwable e) {
					if (e instanceof ThreadDeath)
						throw (ThreadDeath) e;
					ErrorLogger.reportWithCaller(e);
					ErrorReporter2.handle(e);
				}
				if (callers != null)
					break;
			}
			notifyCallbacks();
		}
		finally {
			endBusy();
		}
	}

	/** Runs all specified result tasks.
	 * @param pending The tasks to run.
	 */
	private void runTasks(final ResultListener[] pending) {
		final Bean[] callers = Diagnostics.addCaller();
		beginBusy();
		try {
			for (final ResultListener t : pending) {
				try {
					t.onDone(owner);
				}
				catch (final Throwable error) {
					if (error instanceof ThreadDeath)
						throw (ThreadDeath) error;
					ErrorLogger.reportWithCaller(error);
					ErrorReporter2.handle(error);
				}
				if (callers != null)
					break;
			}
			notifyCallbacks();
		}
		finally {
			endBusy();
		}
	}

	/** Notifies all callbacks after the memory value has been cleared.
	 */
	void notifyCallbacksOnClear() {
		notifyCallbacks();
	}

	/** Runs all callbacks.
	 */
	private void notifyCallbacks() {
		final Bean[] callers = Diagnostics.addCaller();
		// run callbacks
		beginBusy();
		try {
			for (final ImageListenerSource callback : getCallbacks()) {
				try {
					callback.accept(owner);
				}
				catch (final Throwable e) {
					if (e instanceof ThreadDeath)
						throw (ThreadDeath) e;
					ErrorLogger.reportWithCaller(e);
					ErrorReporter2.handle(e);
				}
				if (callers != null)
					break;
			}
		}
		finally {
			endBusy();
		}
	}

	/** Called after the state has been changed to inform the handler of the owner.
	 * @param ifStateChanged Whether the handler should be notified of an ongoing production.
	 */
	private void notifyStateChanged(final boolean ifStateChanged) {
		final boolean interrupted = Thread.interrupted();
		try {
			// get the values from the cache
			synchronized (lock) {
				final CacheState state = getState();
				if (state == CacheState.IN_PRODUCTION) {
					if (ifStateChanged) {
						owner.handler.onInProduction();
					}
				}
				else if (state == CacheState.CACHED_IN_MEMORY) {
					owner.handler.onCached();
				}
				else if (state == CacheState.PRODUCTION_ERROR) {
					owner.handler.onError(MessageFormatter.format(MSG[0x1]));
				}
				else {
					owner.handler.onEmpty();
				}
			}
		}
		catch (final HandlerException e) {
			// ignore handler failures
		}
		finally {
			ThreadUtil.setInterrupted(interrupted);
		}
	}

	/** Returns the current dependencies of the cache item.
	 * @return The dependencies, if available.
	 */
	public Session2 getDependencies() {
		synchronized (lock) {
			return dependencies;
		}
	}

	/** Sets the dependencies chain.
	 * @param session The new dependencies. This must not reference the owner.
	 */
	void setDependencies(final Session2 session) {
		synchronized (lock) {
			if (session != null && session.getConnected().contains(owner))
				throw new NamedException(owner);
			dependencies = session;
		}
	}

	/** Returns the current dependents for this task.
	 * @return The dependents.
	 */
	public Set<Session2> getDependents() {
		final Bean[] callers = Diagnostics.addCaller();
		// include the pending task
		synchronized (lock) {
			final HashSet<Session2> dependents = new HashSet<Session2>();
			for (final ResultListener task : tasks) {
				if (task instanceof BlockingResult) {
					final BlockingResult blocker = (BlockingResult) task;
					if (blocker.threadTask != null) {
						dependents.add(blocker.threadTask);
					}
				}
				if (callers != null)
					break;
			}
			return dependents;
		}
	}

	/** Adds the specified listeners.
	 * @param session The session for which the listeners are added.
	 * @param listeners The listeners to be added. This may be null.
	 */
	void addListeners(final ComputeTask session, final CacheListener... listeners) {
		synchronized (lock) {
			if (listeners != null) {
				this.listeners.addAll(Arrays.asList(listeners));
			}
		}
	}

	/** Returns the listeners.
	 * @return A copy of the listener list.
	 */
	LinkedHashSet<CacheListener> getListeners() {
		synchronized (lock) {
			return new LinkedHashSet<CacheListener>(listeners);
		}
	}

	/** Waits until no callbacks are being notified.
	 * @throws InterruptedException If the current thread was interrupted.
	 */
	void awaitIdle() throws InterruptedException {
		final Bean[] callers = Diagnostics.addCaller();
		synchronized (lock) {
			while (busyCount > 0) {
				lock.wait();
				if (callers != null)
					break;
			}
		}
	}

	/** Updates the {@link #cacheMode} property.
	 */
	private void refreshCacheMode() {
		synchronized (lock) {
			cacheMode = ValueStore.DEFAULT.get(owner.settings);
		}
	}

	/** Re-reads the cache mode and recreates the in-memory cache with it.
	 */
	void reapplyCacheMode() {
		synchronized (lock) {
			// update the field
			refreshCacheMode();
			if (memoryReference == null)
				return;
			final Chain value = getMemoryValue();
			if (value == null)
				return;
			// clear the in-memory level
			memoryReference.clear();
			// recreate the memory cache with the new mode
			createMemoryCache(value);
		}
	}

	/** (Re-)creates the in-memory cache, using the current {@link #cacheMode}.
	 * @param value The value to be cached, if possible.
	 */
	private void createMemoryCache(final Chain value) {
		final Bean[] callers = Diagnostics.addCaller();
		if (cacheMode.type == ReferenceType.STRONG) {
			memoryReference = new ValueHolder(value, owner.baseStore);
			if (callers == null)
				return;
		}
		if (cacheMode.type == ReferenceType.SOFT) {
			memoryReference = new ReferenceCleaner(value, owner.baseStore);
			if (callers == null)
				return;
		}
		memoryReference = new WeakValueReference(value, owner.baseStore);
	}
	private static final String[] MSG;

	static {
		String[] strings = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\f';
		int index = -1;
		int seed = 22;
		boolean secondPart = false;
		if (encoded.length() != 0) while (true) {
			index++;
			char[] chars = encoded.substring(index, index + partLength).toCharArray();
			int pos = 0;
			// decode each character of the part
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 58;
					break;
				case 4:
					key = 30;
					break;
				case 5:
					key = 53;
					break;
				default:
					key = 13;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (seed ^ key));
				pos++;
			} while (pos < chars.length);
			strings[count++] = new String(chars).intern();
			index += partLength;
			if (index < encodedLength) {
				partLength = encoded.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			// switch to the second encoded block
			encoded = "";
			encodedLength = "".length();
			partLength = '"';
			index = -1;
			seed = 61;
			secondPart = true;
		}
		MSG = strings;
	}
}
