package com.quarelia.datamodel;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A QueryRunner which feeds pages from a cursor to a worker running on a shared executor.
 * @param <OPTIONS> the block options type
 */
public class ExecutorJob<OPTIONS extends BlockOptions> extends AbstractQueryRunner<OPTIONS> {

	private static long offerTimeoutMs = (1000 * 30);
	private static volatile ExecutorService sharedExecutor;
	private static ExecutorService getSharedExecutor() {
		if (sharedExecutor == null) {
			synchronized (ExecutorJob.class) {
				if (sharedExecutor == null) {
					sharedExecutor = com.quarelia.util.ThreadUtil.newPoolExecutor(
							com.quarelia.resman.ResourceLimits.poolSize(),
							texts[2],
							texts[7]
					);
				}
			}
		}
		return sharedExecutor;
	}


	public final BlockingQueue<PendingJob> queue = new ArrayBlockingQueue<PendingJob>(3);
	private Runnable worker;
	public volatile Throwable failure = null;

	public final com.quarelia.util.StateLatch<com.quarelia.util.TaskState2> state = new com.quarelia.util.StateLatch<com.quarelia.util.TaskState2>(com.quarelia.util.TaskState2.SUBMITTED, com.quarelia.util.TaskState2.TERMINATED);
	public final CopyOnWriteArrayList<com.quarelia.util.CacheListener> listeners = new CopyOnWriteArrayList<com.quarelia.util.CacheListener>();


	private final OptionsFactory<OPTIONS> optionsFactory;



	ExecutorJob(
			final ExecutionContext2<OPTIONS> sh,
			final OptionsFactory<OPTIONS> optionsFactory) {
		super(sh);
		this.optionsFactory = optionsFactory;
	}


	@Override
	protected DisplayValue runInternal(final Map allOutputs, final Grid limitToParent, com.quarelia.util.TaskNode taskNode) throws Exception {

		final boolean testnewway = AbstractWriter.getMode() != 0;

		// Open a cursor over the pages to feed to the worker.
		final PageCursor cursor = sourceContext.fields.createChunkSource(0, limitToParent);

		// Create the collection options.
		final AbstractWriter options = this.optionsFactory.createWriter(sourceContext);

		final Locale mainThreadLocale = com.quarelia.util.Locales.current();

		// Run the worker thread.
		this.worker = new com.quarelia.dm.ConnectionWorker(this, mainThreadLocale, options, taskNode);

		boolean taskcancelled = false; 
		final Future f = getSharedExecutor().submit(this.worker);
		try {
			try {
				// Feed the queue with pages until we reach the end.
				while (cursor.nextPage() != null) {

					enqueue(new PendingJob(cursor.nextPage()));

					cursor.advance();

					if (this.failure != null) {
						throw this.failure;
					}
				}

				// Send end signal.
				enqueue(PendingJob.end());

				try {
					f.get();
				} catch (final ExecutionException | CancellationException ex) {
					// Only log errors of the worker's future; reported failures are rethrown below.
					com.quarelia.util.ErrorReporter2.report(texts[4], ex);
				}

				// Rethrow any failure reported by the worker.
				if (this.failure != null) {
					throw this.failure;
				}


			} catch (final InterruptedException | com.quarelia.util.WrappedException ex) {

				// Cancel the worker.
				f.cancel(true);
				taskcancelled = true;

				// Re-throw interruptions wrapped.
				if (ex instanceof InterruptedException) {
					throw new com.quarelia.util.WrappedException(ex);
				}

				// Re-throw the WrappedException "as is".
				throw ex;

			} catch (final Throwable t) {
				// Cancel the worker unless this is the failure it reported itself.
				if (t != this.failure) {
					f.cancel(true);
					taskcancelled = true;
				}

				if (t instanceof Exception) {
					throw (Exception) t;
				}

				throw com.quarelia.util.ErrorLogger.wrap(t);
			}


		} catch (final Throwable t) {
			this.state.compareAndSetState(com.quarelia.util.TaskState2.SUBMITTED, com.quarelia.util.TaskState2.TERMINATED);

			final long startWaiting = System.currentTimeMillis();

			// Wait for the worker to terminate, remembering any interruption of this thread.
			boolean interruptedDuringCleanWait = Thread.interrupted();
			while (true) {
				final long timeWaited = System.currentTimeMillis() - startWaiting;
				if (timeWaited > 20000) {
					com.quarelia.util.ErrorReporter2.warn(texts[3] + sourceContext.getDefinitionName() + texts[1] + taskcancelled);
					if (testnewway) {
						break;
					}
				}

				try {
					if (!this.state.await(1, TimeUnit.SECONDS) || !testnewway) {
						continue;
					}
				} catch (InterruptedException ex) {
					interruptedDuringCleanWait = true;
					if (testnewway) {
						continue;
					}
				}
				break;
			}
			com.quarelia.util.ThreadUtil.setInterrupted(interruptedDuringCleanWait);

			com.quarelia.util.MessageDialogs.showAllGlobal(this.listeners.toArray(new com.quarelia.util.CacheListener[this.listeners.size()]));


			throw t;
		}


		this.state.compareAndSetState(com.quarelia.util.TaskState2.SUBMITTED, com.quarelia.util.TaskState2.TERMINATED);

		// Wait for the worker to terminate, remembering any interruption of this thread.
		final long startWaiting = System.currentTimeMillis();
		boolean interruptedDuringCleanWait = Thread.interrupted();
		while (true) {
			final long timeWaited = System.currentTimeMillis() - startWaiting;
			if (timeWaited > 20000) {
				com.quarelia.util.ErrorReporter2.warn(texts[0] + sourceContext.getDefinitionName() + texts[6] + taskcancelled);
				if (testnewway) {
					break;
				}
				com.quarelia.bean.Bean.clear(new String[1]);
			}

			try {
				if (!this.state.await(1, TimeUnit.SECONDS) || !testnewway) {
					continue;
				}
			} catch (InterruptedException ex) {
				interruptedDuringCleanWait = true;
				if (testnewway) {
					continue;
				}
			}
			break;
		}
		com.quarelia.util.ThreadUtil.setInterrupted(interruptedDuringCleanWait);

		com.quarelia.util.MessageDialogs.showAllGlobal(this.listeners.toArray(new com.quarelia.util.CacheListener[this.listeners.size()]));


		return options.createHandle();
	}

	/**
	 * Add the PendingJob to the queue for the worker.
	 * Wait for a reasonable time for the worker to be free.
	 * If the worker still isn't free, wait more as long as it hasn't reported a failure.
	 * If after many attempts it still hasn't accepted our work, throw an exception.
	 * Whenever we detect a problem, throw the failure (if any) or throw an IllegalStateException.
	 */
	private void enqueue(final PendingJob pendingJob) throws Throwable {
		int attempts = 0;
		for (;;) {
			if (queue.offer(pendingJob, offerTimeoutMs, TimeUnit.MILLISECONDS)) {
				// Success.
				return;
			}

			if (failure != null) {
				throw failure;
			}

			if (attempts++ > 20) {
				throw new IllegalStateException(texts[5]);
			}
		}
	}


	private static final String[] texts;
	static {
		String[] decoded = new String[8];
		int count = unpack("", 41, 19, decoded, 0);
		unpack("", 24, 120, decoded, count);
		texts = decoded;
	}

	/** Splits a packed string into length-prefixed parts and decodes each one into out. */
	private static int unpack(String packed, int firstLength, int seed, String[] out, int count) {
		int start = 0;
		int length = firstLength;
		if (packed.isEmpty()) return count;
		while (true) {
			out[count++] = decode(packed.substring(start, start + length), seed);
			start += length;
			if (start >= packed.length()) {
				return count;
			}
			length = packed.charAt(start);
			start++;
		}
	}

	/** Decodes an obfuscated string by XOR with the seed and a 7-step key cycle. */
	private static String decode(String text, int seed) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 104;
					break;
				case 4:
					key = 8;
					break;
				case 5:
					key = 30;
					break;
				default:
					key = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
