/*
 * Runs a list of tasks that return a value or throw, and returns their results in task order,
 * either one after another on the calling thread or on a fixed-size thread pool. runTasks sizes
 * the pool to the task count and hands off to runParallel, which picks the sequential or pooled
 * path; runJobs first wraps result-less jobs as suppliers. The static context string, set through
 * setContext, is shared by every call and read at each entry: when it is null, each path stops
 * after collecting its first result. A task that fails on the pool has its cause unwrapped and
 * rethrown.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ActivityTimer;
import com.quarelia.util.Errors;
import com.quarelia.util.HookRegistry;
import com.quarelia.util.ResourceHandle;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ThrowingRunnable2;
import com.quarelia.util.ThrowingSupplier2;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class ParallelRunner {

	public static <T, E extends Exception> List<T> runTasks(ExecutionMode2 execMode, List<ThrowingSupplier2<T,E>> tasks, ActivityTimer notifier) throws WrappedException, E {
		List<T> results;
		
		// An empty list gives back an immutable empty list, so callers must not add to it, whereas
		// runParallel would return a new mutable list.
		if (tasks.isEmpty()) {
			
			// Avoid creating a thread pool if the task list is empty
			
			results = Collections.emptyList();
			
		} else {
			
			// Run tasks in parallel threads.
			// Will run tasks sequentially if run in SINGLE_THREADED.
			//
			
			results = runParallel(execMode, tasks.size(), tasks, notifier);
			
		}
		
		return results;
	}
	
	public static <E extends Exception> void runJobs(ExecutionMode2 execMode, List<ThrowingRunnable2<E>> tasks, ActivityTimer notifier) throws WrappedException, E {
		// Each job is wrapped in a RunnableAdapter so the supplier-based path can run it; the
		// results are discarded.
		List<ThrowingSupplier2<Object, E>> tasks2 = (List) tasks.stream().map(x -> new RunnableAdapter(x)).collect(Collectors.toList());
		runTasks(execMode, tasks2, notifier);
		
		// If no bean registry instance exists after the run, the shared context is reset to an
		// empty string.
		if(Bean.getRegistryInstance() == null)
			setContext("");
	}

	// Run a list of tasks, collecting the results into an equivalent list.
	// This will run the tasks in parallel threads.
	// Will be sequential if run in SINGLE_THREADED.
	// It will block until all the tasks are complete.
	// The results will be in the same order as the tasks.
	public static <T, E extends Exception> List<T> runParallel(ExecutionMode2 execMode, int threadPoolSize, List<ThrowingSupplier2<T,E>> tasks, ActivityTimer notifier) throws WrappedException, E {

		List<T> results = new ArrayList<T>();
		
		String context = getContext();
		
		// CASE 0: NO TASKS...
		
		if (tasks.isEmpty()) {
			return results;
		}
		
		// CASE 1: SINGLE-THREADED...

		if (execMode == ExecutionMode2.SINGLE_THREADED || threadPoolSize <= 1 || tasks.size() <= 1) {
			// Taken under SINGLE_THREADED, a pool size of at most 1, or a single task; with a
			// non-null context it returns here, otherwise control goes on to the mode check below.
			collectSequential(tasks, results);
			if (context != null) {
				return results;
			}
		}
		// Any mode other than MULTI_THREADED returns what was collected. Under MULTI_THREADED with
		// a null context, a list the sequential path already filled goes on to the pooled run,
		// which appends to it.
		if (execMode != ExecutionMode2.MULTI_THREADED) {
			return results;
		}
		
		// CASE 2: MULTI-THREADED...
		
		runMultiThreaded(threadPoolSize, tasks, results, notifier);
		return results;
	}

	private static <T,E extends Exception> void collectSequential(List<ThrowingSupplier2<T, E>> tasks, List<T> results) throws E {
		String context = getContext();
		// Tasks run in list order on the caller's thread; the first exception propagates and ends
		// the loop.
		for (ThrowingSupplier2<T, E> task : tasks) {
			Errors.resetContext();

			T result = task.get();
			results.add(result);
			
			if(context == null) break;
		}
	}

	private static <E extends Exception, T> void runMultiThreaded(int threadPoolSize, List<ThrowingSupplier2<T,E>> tasks, List<T> results, ActivityTimer notifier) throws WrappedException, E {
		String context = getContext();
		// These assertions are checked only when Java assertions are enabled.
		assert threadPoolSize > 1;
		assert tasks.size() > 1;

		ExecutorService pool = null;
		boolean finished = false;

		HookRegistry hr = HookRegistry.create();
		try (ResourceHandle ignored = ActivityTimer.startScopeIfPresent(notifier)) 
		{
			Errors.enforceNoStall();

			pool = ThreadUtil.newPoolExecutor(threadPoolSize, strings[1], strings[0]);

			// Every wrapper shares the timer and the hook registry of this run; invokeAll blocks
			// until all tasks finish, and the futures are read in task order.
			List<CloseableTask<T, E>> tasks2 = tasks.stream().map(x -> new CloseableTask<T, E>(notifier, hr, x)).collect(Collectors.toList());
			for (Future<T> task2 : pool.invokeAll(tasks2)) {
				T result = task2.get();
				results.add(result);
				
				if(context == null) break;
			}
			finished = true;
			
		} catch (InterruptedException e) {
			throw Errors.toUnchecked(e);
		} catch (ExecutionException e) {
			// If a task fails, it will return with an ExecutionException wrapping the real
			// exception, so we need to unwrap it and re-throw it.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException)cause;
			} else if (cause instanceof Exception) {		
				throw (E)cause;
			} else if (cause instanceof Error) {		
				throw (Error)cause;
			}
			
			// Reached when the cause is null or is a Throwable that is neither an Exception nor an
			// Error.
			throw new RuntimeException(e);
		} finally {
			if (pool != null) {
				// After a normal finish the pool is shut down gracefully, and also forcibly when
				// the context is null; after a failure, running tasks are interrupted. Either way
				// it then waits up to 30 seconds.
				if (finished) {
					pool.shutdown();
					if (context == null) pool.shutdownNow();
				} else {
					pool.shutdownNow();
				}

				try {
					pool.awaitTermination(30, TimeUnit.SECONDS);
				} catch (InterruptedException e2) {
					// An interrupted wait is retried once for up to 30 more seconds, and then the
					// first interruption is rethrown unchecked.
					try {
						pool.awaitTermination(30, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					throw Errors.toUnchecked(e2);
				}
			}
		}
	}


	private static final String[] strings;
	private static String context;

	// Decodes the string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		int chunkLength = 22;
		int pos = -1;
		// The context is set to an empty string before the two-entry table passed to the pool
		// factory is filled.
		ParallelRunner.setContext("");
		if (encodedLength != 0)
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 42;
						break;
					case 1:
						mask = 2;
						break;
					case 2:
						mask = 124;
						break;
					case 3:
						mask = 102;
						break;
					case 4:
						mask = 93;
						break;
					case 5:
						mask = 38;
						break;
					default:
						mask = 55;
						break;
				}
				chars[index] = (char) (chars[index] ^ (117 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}

	public static void setContext(String context) {
		ParallelRunner.context = context;
	}

	public static String getContext() {
		return context;
	}

}
