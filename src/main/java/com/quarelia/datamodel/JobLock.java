package com.quarelia.datamodel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import com.quarelia.BlockEntry;
import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.resman.JobState;
import com.quarelia.resman.WorkflowJobBean;
import com.quarelia.resman.WorkflowJobsBean;

/**
 * The job queue of the data manager: the jobs of the projects run one at a
 * time, in the order they were queued, on one worker thread. The lock guards
 * the queue and the state of its jobs ({@link JobRunner} takes it for each
 * change of its state); a job that is no longer in the queue is no longer
 * current, and stops at its next check.
 */
public class JobLock {

	public static final JobLock INSTANCE = new JobLock();

	/** The queue, as the readers of the queue positions name it. */
	public static final JobLock positions = INSTANCE;

	/** The queue, as the callers that stop a project's jobs name it. */
	public static final JobLock lock = INSTANCE;

	/** How many ended jobs the queue remembers for its report. */
	private static final int RECENT_LIMIT = 100;

	private final ReentrantLock mutex = new ReentrantLock();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, JobLock.class.getSimpleName());
		thread.setDaemon(true);
		return thread;
	});
	/** The queued and running jobs, in queue order, with the project each runs for. */
	private final Map<JobRunner, Queued> jobs = new LinkedHashMap<>();
	/** The ended jobs, the latest first. */
	private final Deque<WorkflowJobBean> recent = new ArrayDeque<>();

	private static final class Queued {
		final BlockEntry project;
		final ItemInfo item;

		Queued(BlockEntry project, ItemInfo item) {
			this.project = project;
			this.item = item;
		}
	}

	/** The thread priority that the queue's jobs run at: its worker thread sets none of its own, so the normal one. */
	public int getPriority() {
		return Thread.NORM_PRIORITY;
	}

	// ____________________ THE LOCK ____________________

	public void runWithLock(Runnable action) {
		mutex.lock();
		try {
			action.run();
		} finally {
			mutex.unlock();
		}
	}

	public boolean testWithLock(BooleanSupplier test) {
		mutex.lock();
		try {
			return test.getAsBoolean();
		} finally {
			mutex.unlock();
		}
	}

	public <T> T getWithLock(Supplier<T> supplier) {
		mutex.lock();
		try {
			return supplier.get();
		} finally {
			mutex.unlock();
		}
	}

	// ____________________ THE QUEUE ____________________

	/** @return whether the job is still queued or running */
	boolean isCurrent(JobRunner job) {
		return testWithLock(() -> jobs.containsKey(job));
	}

	/**
	 * Takes the job out of the queue (it ended, or was cancelled before it
	 * started: then it is remembered as cancelled).
	 */
	void remove(JobRunner job) {
		runWithLock(() -> {
			final Queued queued = jobs.remove(job);
			if (queued != null && job.endTime == null) {
				final WorkflowJobBean bean = describe(job, queued);
				bean.state = JobState.CANCELLED;
				remember(bean);
			}
		});
	}

	/** Remembers the ended job for the report of the recent jobs. */
	void onJobEnded(JobRunner job) {
		runWithLock(() -> remember(describe(job, jobs.get(job))));
	}

	private void remember(WorkflowJobBean bean) {
		recent.addFirst(bean);
		while (recent.size() > RECENT_LIMIT) {
			recent.removeLast();
		}
	}

	/** @return whether a job is running */
	public boolean isLocked() {
		return testWithLock(() -> !jobs.isEmpty());
	}

	/**
	 * @return whether a job may be started for the project: none of its jobs is
	 *         queued or running
	 */
	public boolean isAllowed(BlockEntry project, String creatorInfo) {
		return testWithLock(() -> findJobs(project).isEmpty());
	}

	/**
	 * Queues a job that executes the named blocks of the item's project, once
	 * its workflow is found valid.
	 *
	 * @throws BlockExecutionException where the workflow is not valid
	 */
	public void start(ItemInfo item, Collection<String> blockNames, boolean refreshFromSource, String creatorInfo) {
		start(item, blockNames, refreshFromSource, null, creatorInfo);
	}

	/**
	 * Queues the job as {@link #start(ItemInfo, Collection, boolean, String)} does, with a task that runs once the
	 * job has ended (none where null).
	 *
	 * @return the id of the queued job
	 */
	public String start(ItemInfo item, Collection<String> blockNames, boolean refreshFromSource, Runnable completionCallback, String creatorInfo) {
		final Project project = item.getProject();
		WorkflowValidator.validateWorkflow(project);
		final BlockExecution job = new BlockExecution(this, item, new ArrayList<>(blockNames), refreshFromSource, completionCallback, creatorInfo);
		runWithLock(() -> jobs.put(job, new Queued(project.getBlockEntry(), item)));
		job.queueIfNotStarted(creatorInfo);
		worker.execute(job.cancelHandler);
		return job.getId();
	}

	/** Cancels the queued and running jobs of the project. */
	public void cancel(BlockEntry project, String explanation, String source) {
		for (JobRunner job : getWithLock(() -> findJobs(project))) {
			job.cancel(explanation);
		}
	}

	/**
	 * Hands in the project's stop before it is moved or unloaded: its queued and
	 * running jobs are cancelled, as {@link #cancel}.
	 */
	public void submit(BlockEntry project, String explanation, String source) {
		cancel(project, explanation, source);
	}

	/** Lets the project go: its queued and running jobs are cancelled. */
	public void unlock(BlockEntry project, String reason) {
		cancel(project, reason, null);
	}

	/**
	 * The workflow of the item's project changed: its jobs that run on another
	 * workflow than the one it now has are cancelled.
	 */
	public void recordChanges(Workflow oldWorkflow, ItemInfo item, String reason) {
		final Project project = item.getProject();
		final int currentHash = project.readModel(model -> model.workflow).hashCode();
		for (JobRunner job : getWithLock(() -> findJobs(project.getBlockEntry()))) {
			if (job.workflowHash != currentHash) {
				job.cancel(reason);
			}
		}
	}

	/**
	 * An option that the jobs read changed (the setting of the given name): every job that is queued or runs is
	 * cancelled with the given reason, as a changed workflow cancels its project's jobs.
	 */
	public void markChanged(String settingName, String reason) {
		for (JobRunner job : getWithLock(() -> new ArrayList<>(jobs.keySet()))) {
			job.cancel(reason);
		}
	}

	/**
	 * @return the place of the project's job in the queue: 0 while it runs,
	 *         1 for the next one to run and so on, null where it has none
	 */
	public Integer getPosition(BlockEntry project) {
		return getWithLock(() -> {
			int position = 0;
			for (Queued queued : jobs.values()) {
				if (queued.project.equals(project)) {
					return position;
				}
				position++;
			}
			return null;
		});
	}

	/** The place of the project's job in the queue, as {@link #getPosition}. */
	public Integer lookup(BlockEntry project) {
		return getPosition(project);
	}

	private List<JobRunner> findJobs(BlockEntry project) {
		final List<JobRunner> found = new ArrayList<>();
		for (Map.Entry<JobRunner, Queued> entry : jobs.entrySet()) {
			if (entry.getValue().project.equals(project)) {
				found.add(entry.getKey());
			}
		}
		return found;
	}

	// ____________________ THE REPORT ____________________

	/** @return the queued and running jobs, in queue order */
	public WorkflowJobsBean getRunningJobs() {
		return getWithLock(() -> {
			final WorkflowJobsBean result = new WorkflowJobsBean();
			result.jobs = new ArrayList<>();
			int position = 0;
			for (Map.Entry<JobRunner, Queued> entry : jobs.entrySet()) {
				final WorkflowJobBean bean = describe(entry.getKey(), entry.getValue());
				if (position > 0) {
					bean.state = JobState.QUEUED;
					bean.queuePosition = position;
				}
				result.jobs.add(bean);
				position++;
			}
			return result;
		});
	}

	/** @return at most count of the ended jobs, the latest first */
	public WorkflowJobsBean getRecentJobs(int count) {
		return getWithLock(() -> {
			final WorkflowJobsBean result = new WorkflowJobsBean();
			result.jobs = new ArrayList<>();
			final Iterator<WorkflowJobBean> it = recent.iterator();
			while (it.hasNext() && result.jobs.size() < count) {
				result.jobs.add(it.next());
			}
			return result;
		});
	}

	static WorkflowJobBean describe(JobRunner job, Queued queued) {
		if (job instanceof BlockExecution) {
			// a block execution ends FAILED where one of its blocks failed, or where it did not complete
			final WorkflowJobBean bean = ((BlockExecution) job).toResmanJob(null);
			if (bean.state == JobState.FINISHED && !job.completed) {
				bean.state = JobState.FAILED;
			}
			return bean;
		}
		final WorkflowJobBean bean = new WorkflowJobBean();
		bean.jobId = job.getId();
		bean.createTimeMs = job.creationTime;
		bean.startTimeMs = job.startTime;
		bean.endTimeMs = job.endTime;
		bean.refreshFromSource = job.refreshFromSource();
		if (queued != null) {
			bean.projectWebSafeId = queued.project.getWebSafeId();
		}
		if (job.stopRequested) {
			bean.state = JobState.CANCELLED;
			bean.cancelledExplanation = job.cancelReason;
		} else if (job.endTime != null) {
			bean.state = job.completed ? JobState.FINISHED : JobState.FAILED;
		} else if (job.startTime != null) {
			bean.state = JobState.RUNNING;
		} else {
			bean.state = JobState.QUEUED;
		}
		return bean;
	}
}
