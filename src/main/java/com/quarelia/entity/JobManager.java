/*
 * Runs submitted Tasks on a lazily built fixed thread pool and keeps a size-capped cache of
 * JobRecords for status queries. submitWithTrigger stores a QUEUED record in the cache, then hands
 * it to a JobEnqueuer under the write lock. createJobRunnable wraps a record in a TaskRunner whose
 * status callback updates the cached record and, on a terminal status, removes its Future under
 * the write lock. The futures map is reached only through helper tasks run under one fair
 * read/write lock, while the cache is read and written directly. listJobs returns converted copies
 * ordered by queue position, then newest submission.
 */
package com.quarelia.entity;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.quarelia.FeatureGuard;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.ent.actions.ExecutionTrigger;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.ResultTask2;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ValueUtils;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class JobManager {

	/**
	 * Filled once in the static block and read by slot number: 0 for the bad-status error, 1 for
	 * the cancel log text, 2 for the shutdown thread, 3 and 4 for the executor.
	 */
	private static final String[] messages;
	
	static {
		messages = new String[5];
		// unpack returns the next free slot, so the second run continues where the first stopped;
		// each run has its own first-piece length and key.
		int next = unpack("", 15, 8, messages, 0);
		unpack("", 34, 14, messages, next);
	}
	
	/**
	 * Half the processors, at least 1: 8 processors give 4, while 1 processor gives 1/2 = 0,
	 * raised to 1.
	 */
	public static final JobManager instance = new JobManager(Math.max(ThreadUtil.getProcessorCount() / 2, 1));
	
	private static final AtomicLong idCounter = new AtomicLong(0);
	
	/**
	 * Fair mode grants the lock roughly in arrival order, so status callbacks waiting for the
	 * write lock are not held back indefinitely by a stream of listJobs readers.
	 */
	private ReadWriteLock lock = new ReentrantReadWriteLock(true);
	
	private final int maxThreads;
	/**
	 * Volatile so the double-checked creation in getExecutor hands other threads a fully built
	 * executor.
	 */
	volatile ExecutorService executor;
	/**
	 * Not thread-safe by itself; every access in this class goes through runWithReadLock or
	 * runWithWriteLock.
	 */
	final Map<String, Future<Void>> futures = new LinkedHashMap<>();
	final Cache<String, JobRecord> cache;
	
	JobManager(int maximumThreads) {
		this.maxThreads = Math.max(maximumThreads, 1);
		// Guava evicts entries beyond 10000, so the oldest records can drop out of listJobs and
		// findJob.
		this.cache = CacheBuilder.newBuilder()
                .maximumSize(10000)
                .build();
		
		Runtime.getRuntime().addShutdownHook(new ExecutorShutdownThread(this, ThreadUtil.getMainGroup(), messages[2]));
	}
	
	/** Never returns null */
	final ExecutorService getExecutor() {
		ExecutorService exec = this.executor;
		// Double-checked creation: the second read inside the monitor stops two threads from each
		// building a pool.
		if (exec == null) {
			synchronized (this) {
				exec = this.executor;
				if (exec == null) {
					// Sized once at first use: maxThreads 4 with a scheduler limit of 2 gives 2
					// threads, and the pool is not rebuilt later.
					int dynThreads = Math.min(this.maxThreads, FeatureGuard.getSchedulerLimit());
					exec = this.executor = ThreadUtil.newFixedExecutor(dynThreads, messages[3], messages[4]);
				}
			}
		}
		return exec;
	}
	
	/** The number of jobs running now (the server's active processes, the logs page shows). */
	public int getRunningCount() {
		// Counts cached records whose status is RUNNING, so evicted records are not counted.
		return (int) cache.asMap().values().stream().filter(job -> job.status == JobStatus.RUNNING).count();
	}

	/** The number of jobs that may run at once: the threads of the executor. */
	public int getMaxRunning() {
		// Same formula as the pool size in getExecutor, but evaluated on every call.
		return Math.min(this.maxThreads, FeatureGuard.getSchedulerLimit());
	}

	public String submitAutomated(Task task) {
        return submitWithTrigger(task, ExecutionTrigger.AUTOMATED_PUBLIC_API);
	}
	
	public String submit(Task task) {
        return submitWithTrigger(task, ExecutionTrigger.AD_HOC_USER_TRIGGERED);
	}
	
	public String submitWithTrigger(Task task, ExecutionTrigger executionTrigger) {
		assert task!=null;

        // A five-character random prefix plus a JVM-wide sequence: prefix "3f2a9" and sequence 42
        // give "3f2a942"; because the prefix length is fixed, the counter keeps ids distinct
        // within the process.
        String stringId = UUID.randomUUID().toString();
        long sequenceId = idCounter.incrementAndGet();
        String jobId = stringId.substring(0, 5) + sequenceId;

        // Create and store job in cache immediately
        JobRecord job = new JobRecord();
        job.jobId = jobId;
		job.jobName = task.name;
		job.executionTrigger = executionTrigger;
		// Unnamed tasks are listed under their job id.
		if (job.jobName==null) job.jobName = jobId;
		
		job.submitTime = new Date().getTime();
		job.status = JobStatus.QUEUED;
		job.task = BeanUtils3.cloneBean(task);
		
		// Cached before enqueuing, so the job is visible as QUEUED while the write lock is
		// awaited, and the runner's callback finds the record through updateJob.
		cache.put(job.jobId, job);

		runWithWriteLock(new JobEnqueuer(this, job, jobId));

		return jobId;
		
	}
	
	/**
	 * The callback given to TaskRunner receives (jobId, status, logOutput) and applies them to the
	 * cached record through updateJob.
	 */
	Runnable createJobRunnable(JobRecord job) {
		assert null!=job;
		return new TaskRunner(
				job.executionTrigger,
				job.jobId,
				job.task,
				(jobId, status, logOutput) -> {

					updateJob(jobId, (JobRecord j) -> {
						j.status = status;
						// The stored log is cut to at most 1000 characters.
						j.logOutput = TextUtil.truncate(logOutput, 1000);
						switch (j.status) {
							case RUNNING:
								j.startTime = (new Date()).getTime();
								// -1 marks the record as not queued; listJobs recomputes positions
								// on its own copies.
								j.queuePosition = -1;
								break;
							case SUCCEEDED:
							case FAILED:
							case CANCELLED:{
								// The write lock is reentrant, so removing the Future still works
								// if this thread already holds it.
								runWithWriteLock(new FutureRemover(this, jobId));
								Date date = new Date();
								j.endTime = date.getTime();
								// A job that ends without a RUNNING update gets zero duration;
								// otherwise end 5000 and start 2000 give 3000 ms to format.
								if (j.startTime==null) j.startTime = j.endTime;
								j.durationFormatted = SizeAndTimeFormatter.getCurrent().formatDuration((double)(j.endTime - j.startTime));
								break;
							}
							case QUEUED:
							default:
								// QUEUED is set only at submit time, so a callback reporting it,
								// or any unlisted status, throws.
								throw new IllegalStateException(messages[0]+j.status.name());
						}
					});
					
				}
		);
	}
	
	public boolean cancel(String jobId) {
		// A null result leaves the record untouched and returns false.
		Future<Void> future = runWithWriteLock(new FutureRemover(this, jobId));
		if (future!=null) {
			// Passing true lets a task that is already running be interrupted.
			future.cancel(true);
			updateJob(jobId, (job) -> {
				job.status = JobStatus.CANCELLED;
				// Unlike the terminal branch of the runner callback, cancelling clears endTime and
				// keeps no duration.
				job.endTime = null;
				job.durationFormatted = "";
				job.logOutput = Messages.get(messages[1]);
			});
			return true;
		} else {
			return false;
		}
	}

	public SchedulerJob findJob(String jobId) {
        // Goes through listJobs, so the result carries a computed queue position and running
        // duration; null when no cached record matches.
        return listJobs().stream()
        	.filter(j -> ValueUtils.equalObjects(j.jobId, jobId))
        	.findFirst()
        	.orElse(null);
	}
	
	/** The names of the jobs that run now (TaskSynchronizer keeps the server's copy of those tasks). */
	public List<String> getRunningTaskNames() {
		// Filters on the converted SchedulerJobStatus and skips jobs without a name.
		return listJobs().stream()
				.filter(j -> j.status == SchedulerJobStatus.RUNNING && j.jobName != null)
				.map(j -> j.jobName)
				.collect(Collectors.toList());
	}

	public Collection<SchedulerJob> listJobs() {

		// Queued ids are read once under the read lock; position is index + 1, so the third id
		// gets 3 and ids not in the list keep -1.
		List<String> orderedQueued = runWithReadLock(new QueuedJobIdsLookup(this));
		// One clock reading serves every running job, so durations in one listing are consistent.
		long nowMillis = new Date().getTime();
		List<SchedulerJob> list = cache.asMap().values().stream()
				.map(job -> {
					// Position and duration are written to the cloneBean result, not to the cached
					// record.
					JobRecord copy = BeanUtils3.cloneBean(job);
					int pos = orderedQueued.indexOf(copy.jobId);
					copy.queuePosition = (pos >= 0 ? pos + 1 : pos);
					if (copy.status==JobStatus.RUNNING) {
						Long startTime = copy.startTime;
						// A running job with no start time yet shows zero duration.
						if (startTime==null) startTime = nowMillis;
						copy.durationFormatted = SizeAndTimeFormatter.getCurrent().formatDuration((double)(nowMillis - startTime));
					}
					return copy.toSchedulerJob();
				})
				.collect(Collectors.toList());
		
		// Positions 2 and 1 sort as 1, 2; two unqueued jobs submitted at 1000 and 2000 sort with
		// 2000 first.
		list.sort((j1,j2) -> {
			if (j1.queuePosition >= 0 && j2.queuePosition >= 0) {
				return Integer.compare(j1.queuePosition, j2.queuePosition);
			}
			// queued jobs first, then most recent first
			if (j1.queuePosition >= 0) return -1;
			if (j2.queuePosition >= 0) return 1;
			return Long.compare(j2.submitTime, j1.submitTime);
		});
		
		return list;

	}

	void waitFor(String jobId) throws InterruptedException, ExecutionException, TimeoutException {
        // The Future is looked up under the read lock but awaited outside it; holding the read
        // lock through get would block the task's terminal callback, which needs the write lock.
        // With no Future it returns at once.
        Future<Void> f = runWithReadLock(new FutureLookup(this, jobId));
        if (f!=null) f.get();
	}
	
	/**
	 * The updater works on the cached object itself, which must still be present, and the put
	 * stores it again under the same id.
	 */
	private void updateJob(String jobId, Consumer<JobRecord> updater) {
		JobRecord job = cache.getIfPresent(jobId);
		updater.accept(job);
		cache.put(jobId, job);
	}

	/**
	 * The lock is taken interruptibly and released in finally, even when the task throws.
	 */
	private <T> T runWithWriteLock(ResultTask2<T> task) {
		Lock lock = this.lock.writeLock();
		try {
			lock.lockInterruptibly();
		} catch (InterruptedException e) {
			Errors.toUnchecked(e);
		}
		try {
			return task.call();
		} finally {
			lock.unlock();
		}
	}
	
	private <T> T runWithReadLock(ResultTask2<T> task) {
		Lock lock = this.lock.readLock();
		try {
			lock.lockInterruptibly();
		} catch (InterruptedException e) {
			Errors.toUnchecked(e);
		}
		try {
			return task.call();
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * Splits a packed string into masked pieces and unmasks each into {@code out}.
	 * The first piece has the given length; every further piece is preceded by a
	 * character holding its length. Returns the next free index.
	 */
	private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return index;
		while (true) {
			out[index++] = unmask(packed.substring(pos, pos + length), key);
			pos += length;
			// Stops at the end of the text; otherwise the next character is read as the following
			// piece's length, so a character with code 6 means the next 6 characters form one
			// piece.
			if (pos >= packed.length()) return index;
			length = packed.charAt(pos);
			pos++;
		}
	}
	
	/**
	 * XOR with key ^ mask(i) is its own inverse, so applying it twice restores the text; the
	 * result is interned.
	 */
	private static String unmask(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	private static int mask(int index) {
		// The table repeats with period 7, so index 7 gets the same value as index 0.
		switch (index % 7) {
			case 0: return 9;
			case 1: return 15;
			case 2: return 49;
			case 3: return 27;
			case 4: return 96;
			case 5: return 18;
			default: return 62;
		}
	}
	
}
