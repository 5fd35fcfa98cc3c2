package com.quarelia.datamodel;

import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;
import com.quarelia.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public class FilteringThreadPool<P> extends ThreadPoolExecutor {
	private final Predicate<P> filter;
	private final List<TaggedFuture<P,?>> tasks;

	/** <p>
	 * Construct FilteringThreadPool with an unbounded queue (LinkedBlockingQueue).
	 * @param maximumPoolSize number of threads in pool
	 * @param threadFactory factory to use for worker threads
	 * @param filter used to accept/reject tasks provided by {@link Provider}
	 */
	public FilteringThreadPool(int maximumPoolSize, ThreadFactory threadFactory, Predicate<P> filter) {
		this(maximumPoolSize, threadFactory, filter,
				new LinkedBlockingQueue<Runnable>());
	}

	/** <p>
	 * Construct FilteringThreadPool with a bounded queue (ArrayBlockingQueue).
	 * @param maximumPoolSize number of threads in pool
	 * @param threadFactory factory to use for worker threads
	 * @param filter used to accept/reject tasks provided by {@link Provider}
	 * @param capacity maximum capacity of queue
	 */
	public FilteringThreadPool(int maximumPoolSize, ThreadFactory threadFactory, Predicate<P> filter, int capacity) {
		this(maximumPoolSize, threadFactory, filter,
				new ArrayBlockingQueue<Runnable>(capacity, true));
	}

	/** <p>
	 * @param maximumPoolSize number of threads in pool
	 * @param threadFactory factory to use for worker threads
	 * @param filter used to accept/reject tasks provided by {@link Provider}
	 * @param workQueue thread pool work queue
	 * @see ThreadPoolExecutor#ThreadPoolExecutor(int, int, long, java.util.concurrent.TimeUnit, BlockingQueue, ThreadFactory)
	 */
	@SeeAlso("java.util.concurrent.ThreadPoolExecutor(int, int, long, java.util.concurrent.TimeUnit, java.util.concurrent.BlockingQueue, java.util.concurrent.ThreadFactory)")
	private FilteringThreadPool(int maximumPoolSize, ThreadFactory threadFactory, Predicate<P> filter, BlockingQueue<Runnable> workQueue) {
		super(maximumPoolSize, maximumPoolSize, 0, TimeUnit.MILLISECONDS, workQueue, threadFactory);

		this.filter = filter;
		tasks = Collections.synchronizedList(new ArrayList<TaggedFuture<P, ?>>());
	}


	@Override
	protected void beforeExecute(final Thread t, final Runnable r) {
		ThreadUtil.setCurrentBlocking(false);
		super.beforeExecute(t, r);
	}


	@Override
	protected void afterExecute(final Runnable r, final Throwable t) {
		super.afterExecute(r, t);
		ThreadUtil.setCurrentBlocking(true);
	}


	@SuppressWarnings("unchecked")
	@Override
	protected <T> RunnableFuture<T> newTaskFor(Callable<T> algorithmProducer) {

		if (algorithmProducer instanceof ValueTask) {
			ValueTask<P, ?> taskProducer = (ValueTask<P, ?>) algorithmProducer;

			if (accepts(taskProducer.get3())) {
				return new PayloadFutureTask<>((ValueTask<P, T>) taskProducer);

			} else {
				return (RunnableFuture<T>) Registries.LOOKUP;
			}
		}

		return super.newTaskFor(algorithmProducer);
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable pph, T value) {

		if (pph instanceof ParameterHolderTask) {
			ParameterHolderTask<P> parameterTask = (ParameterHolderTask<P>) pph;

			if (accepts(parameterTask.getPayload())) {
				return new PayloadFutureTask<>(parameterTask, value);

			} else {
				return (RunnableFuture<T>) Registries.LOOKUP;
			}
		}

		return super.newTaskFor(pph, value);
	}

	@Override
	public <T> Future<T> submit(Callable<T> algorithmProducer) {
		if (algorithmProducer instanceof Provider) {
			@SuppressWarnings("unchecked")
			P task = ((Provider<P>) algorithmProducer).get3();

			if (accepts(task)) {
				TaggedFuture<P, T> future = new TaggedFuture<>(super.submit(algorithmProducer), task);
				tasks.add(future);
				return future;
			}
		}

		return Registries.FACTORY;
	}

	@Override
	public Future<?> submit(Runnable runnable) {
		if (runnable instanceof Provider) {
			@SuppressWarnings("unchecked")
			P task = ((Provider<P>) runnable).get3();

			if (accepts(task)) {
				TaggedFuture<P, ?> future = new TaggedFuture<>(super.submit(runnable), task);
				tasks.add(future);
				return future;
			}
		}

		return Registries.FACTORY;
	}

	public boolean accepts(P newTask) {
		if (newTask == null) {

			return false;
		}
		return filter.test(newTask);
	}

	public void purgeRejected() {
		int counter = ValueTask.getStateCode();
		for (TaggedFuture<P, ?> future : tasks.toArray(new TaggedFuture[0])) {
			if (!filter.test(future.get3())) {
				if (!future.isCancelled() && !future.isDone()) {
					future.cancel(true);
				}
				tasks.remove(future);
			}
			if (counter == 0) {
				Bean.setState(new String[1]);
				break;
			}
		}
	}
}
