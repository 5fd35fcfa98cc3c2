package com.quarelia.ent.scheduler;

import com.quarelia.LoggingSetup;
import com.quarelia.ent.actions.ActionManager;
import com.quarelia.ent.omniserver.ServerConfigAccessor;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.DateFormatCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * A worker of the scheduler: a thread that takes the tasks as they fall due ({@link TaskScheduler#nextTask}) and runs
 * their actions, logging what it does under its id and recording each run in the task history.
 */
public class SchedulerLogs extends Thread {

	public static final Logger log = LoggingSetup.getLogger(SchedulerLogs.class.getName());

	/** The id of the worker where the scheduler has several, else null. */
	private final String id;
	/** The configuration that the worker runs under: whether a task runs on a thread of its own. */
	private volatile OmniscopeServerConfigContainer config;
	private final ActionManager actions;
	private final TaskScheduler scheduler;
	private volatile boolean shutdown = false;

	public SchedulerLogs(String id, ServerConfigAccessor configAccessor, ActionManager actions, TaskScheduler scheduler) {
		super(id == null ? SchedulerLogs.class.getSimpleName() : SchedulerLogs.class.getSimpleName() + "-" + id);
		this.id = id;
		this.config = configAccessor.getConfig();
		this.actions = actions;
		this.scheduler = scheduler;
		setDaemon(true);
	}

	/** The format of the times that the scheduler logs. */
	public static DateFormat getTimeFormat() {
		return DateFormatCache.getSystemDateFormat();
	}

	/** Logs a message of this worker. */
	public void log(Level level, String message) {
		log.log(level, id == null ? message : id + " " + message);
	}

	@Override
	public void run() {
		while (!shutdown) {
			final Task task;
			try {
				task = scheduler.nextTask(this);
			} catch (InterruptedException e) {
				continue;
			}
			if (task == null) {
				return;
			}
			if (config.schedulerConfig.forkScheduledExecution) {
				final Thread thread = new Thread(() -> runTask(task), getName() + " " + task.name);
				thread.setDaemon(true);
				thread.start();
			} else {
				runTask(task);
			}
		}
	}

	/** Runs the next tasks under the given configuration. */
	public void updateConfig(OmniscopeServerConfigContainer config) {
		this.config = config;
	}

	private void runTask(Task task) {
		if (task.action == null || !task.active.compareAndSet(false, true)) {
			return;
		}
		final TaskRunRecorder recorder = new TaskRunRecorder(TaskRunType.SCHEDULED, task);
		recorder.setScheduledTime(new Date(task.lastRunTime));
		recorder.setDelay(Math.max(0L, System.currentTimeMillis() - task.lastRunTime));
		recorder.start();
		final StringWriter outText = new StringWriter();
		final StringWriter errText = new StringWriter();
		try (PrintWriter out = new PrintWriter(outText); PrintWriter err = new PrintWriter(errText)) {
			actions.execute(task.action, task.name, out, err);
			recorder.recordAction(task.action, outText.toString().trim());
		} catch (Exception e) {
			log(Level.ERROR, task.name + " " + e);
			recorder.recordFailure(task.action, String.valueOf(e.getMessage()));
		} finally {
			task.active.set(false);
			if (errText.getBuffer().length() > 0) {
				log(Level.WARN, errText.toString().trim());
			}
			recorder.finish();
		}
	}

	/** Stops the worker once its current task has run; the scheduler's {@link TaskScheduler#stop()} wakes it. */
	public void shutdown() {
		shutdown = true;
	}
}
