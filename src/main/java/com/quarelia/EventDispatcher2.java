package com.quarelia;

import java.util.LinkedList;
import java.util.List;

/**
 * Hands the changes of the projects of a {@link ResourceCache} on, one queue per project: a queue's
 * changes are run as a batch, then handed to the listeners the cache holds for their kind.
 */
interface EventDispatcher2 {

	/** The dispatcher of a cache: a {@link ProjectTaskQueue} that runs on a pool of threads. */
	static EventDispatcher2 create(final ResourceCache cache) {
		return new ProjectTaskQueue(cache);
	}

	/** Queues the change behind the other changes of its project. */
	void enqueue(AbstractTask task);

	/** Whether more changes of the project wait than are run in one go. */
	boolean isOverloaded(BlockEntry entry);

	/** The changes of the project being run and waiting, as text; null where there are none. */
	String describeQueue(BlockEntry entry);

	/** Whether any project has more changes waiting than are run in one go. */
	boolean anyOverloaded();

	/** Stops taking changes. */
	void shutdown();

	// The names the cache calls them by.

	default void dispatch(final AbstractTask change) {
		enqueue(change);
	}

	default void post(final AbstractTask change) {
		enqueue(change);
	}

	default boolean isRegistered(final BlockEntry entry) {
		return isOverloaded(entry);
	}

	default String findLabel(final BlockEntry entry) {
		return describeQueue(entry);
	}

	default boolean isHealthy() {
		return !anyOverloaded();
	}

	default void clear() {
		shutdown();
	}

	/** Whether the dispatcher takes the changes of the session's project: none of them wait beyond what is run in one go. */
	default boolean accepts(final ProjectSession session) {
		return !isOverloaded(session.getBlockEntry());
	}

	/** Computes the task for a session of the cache, on the caller's thread, and hands its result on. */
	default <T, E extends Exception> T request(final ResourceCache cache, final com.quarelia.util.Task5<T, E> task, final boolean wait) throws E {
		return task.call();
	}

	/** Applies a chosen resource for a session of the cache: opens it in the cache, on the caller's thread as {@link #request} runs. */
	default void applyAction(final ResourceCache cache, final ResourceValue action, final boolean wait) {
		cache.openResource(action.getResource());
	}

	/**
	 * Runs a batch of changes of one project: changes that can be merged (see {@link AbstractTask#reduce})
	 * become one, so the list then holds the changes that take effect, in order.
	 */
	static void executeAll(final LinkedList<AbstractTask> tasks) {
		final LinkedList<AbstractTask> pending = new LinkedList<AbstractTask>(tasks);
		tasks.clear();
		while (!pending.isEmpty()) {
			tasks.add(AbstractTask.reduce(pending));
		}
	}

	/**
	 * Hands each change to the listeners that the cache holds for its class and for the classes it extends.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void notifyListener(final List<AbstractTask> tasks, final ResourceCache cache) {
		for (final AbstractTask task : tasks) {
			for (Class<?> kind = task.getClass(); kind != null && AbstractTask.class.isAssignableFrom(kind); kind = kind.getSuperclass()) {
				for (final Acceptor listener : cache.getListeners((Class<AbstractTask>) kind)) {
					listener.accept(task);
				}
			}
		}
	}
}
