/*
 * Hands tasks from the current server configuration to a worker thread: nextTask blocks on this
 * object's monitor until the earliest task is due, then takes it and records its run time. The
 * config, paused and stopped fields are the shared state, and every change to them ends in
 * notifyAll. Each notifyAll wakes the waiting thread, which recomputes what is due. updateConfig
 * swaps in a copied configuration only after reconcileTasks has carried run history over from the
 * old tasks.
 */
package com.quarelia.ent.scheduler;

import com.quarelia.ent.omniserver.ServerConfigAccessor;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.DateFormatCache;
import com.quarelia.LoggingSetup;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Converts OmniscopeServerConfig into a queue of tasks.
 */
public class TaskScheduler {

	private static final String[] strings;

	/**
	 * Read and replaced only while holding this object's monitor; updateConfig is the only method
	 * that replaces it.
	 */
	private OmniscopeServerConfigContainer config;
	/**
	 * Volatile because stop writes it before taking the lock.
	 */
	private volatile boolean stopped = false;
	private boolean paused = false;

	/** The executor that runs the scheduled tasks, where one is set; the scheduler's shutdown thread stops it with the scheduler. */
	public ExecutorService executor;

	public static final Logger log;
	static {
		String[] decoded = new String[10];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = 'S';
		int pos = -1;
		int key = 10;
		boolean lastPart = false;
		// Decodes the string table: two packed parts, each a run of length-prefixed segments.
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 122;
					break;
				case 2:
					mask = 19;
					break;
				case 3:
					mask = 39;
					break;
				case 4:
					mask = 68;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 5;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = '?';
			pos = -1;
			key = 82;
			lastPart = true;
		}
		strings = decoded;
		// The logger is created after the table is filled because its name is one of the table's
		// entries.
		log = LoggingSetup.getLogger(strings[7]);
	}

	public TaskScheduler(ServerConfigAccessor config) {
		this.config = config.getConfig();
	}

	/**
	 * Gets the next due task, waiting until it is due. If no tasks scheduled,
	 * waits until a new task can be scheduled. Returns null once stopped.
	 */
	Task nextTask(SchedulerLogs schedulerLogs) throws InterruptedException {
		return awaitTask(true, schedulerLogs);
	}

	/**
	 * Each wait is followed by a recursive call, so every wake-up recomputes the next run time
	 * against whatever config is current. firstCall only controls whether the no-task message is
	 * logged, and the no-task branch clears it for its recursive call.
	 */
	private Task awaitTask(boolean firstCall, SchedulerLogs schedulerLogs) throws InterruptedException {
		String sessionId = SchedulerContext.getSessionId();
		// The blocking flag covers the whole wait; the finally block clears it even on interrupt
		// or exception.
		ThreadUtil.setCurrentBlocking(true);
		try {
			synchronized (this) {
				// While paused, this polls once a second; with no session id it leaves the loop
				// after a single wait.
				while (isPaused() && !stopped) {
					wait(1000);
					if (sessionId == null)
						break;
				}
				if (stopped)
					return null; // caller thread is stopping

				// Long.MAX_VALUE here means no task has a next run time.
				long nextAt = ScheduleCalculator.getNextRunTime(config.schedulerConfig);
				if (nextAt == Long.MAX_VALUE) {
					if (firstCall)
						schedulerLogs.log(Level.INFO, strings[4]);
					wait(1471228928L);
					return awaitTask(false, schedulerLogs);
				}
				
				// Example: nextAt is 10:00:05 and now is 10:00:00, so delta is 5000 ms and the
				// thread waits up to 5 s; an earlier notifyAll just leads to a recomputation.
				long delta = nextAt - System.currentTimeMillis();
				if (delta > 0) {
					String d = SizeAndTimeFormatter.getCurrent().formatDuration((double) delta);
					String f = SchedulerLogs.getTimeFormat().format(new Date(nextAt));
					schedulerLogs.log(Level.DEBUG, strings[6] + d + strings[2] + f);
					
					wait(delta);
					return awaitTask(firstCall, schedulerLogs);
				}
	
				Task task = ScheduleCalculator.takeTask(config.schedulerConfig, nextAt);
				if (task == null)
					throw new IllegalStateException(strings[3]);
				// Stores the due instant, not the current time, as the task's last run time.
				task.lastRunTime = nextAt;
	
				notifyAll();
				return task;
			}
		} 
		finally {
			ThreadUtil.setCurrentBlocking(false);
		}
	}

	/**
	 * Causes another thread waiting on {@link #nextTask(SchedulerLogs)} to be
	 * unblocked and return null.
	 */
	public void stop() {
		this.stopped = true;
		synchronized (this) {
			notifyAll();
		}
	}

	public synchronized boolean isPaused(){
		return paused;
	}

	public synchronized void setPaused(boolean paused){
		// Setting the same value again is a no-op, with no log and no wake-up.
		if (this.paused == paused) return;
		this.paused = paused;
		log.log(Level.INFO, paused ? MessageFormatter.format(strings[9]) : MessageFormatter.format(strings[1]));
		notifyAll();
	}
	
	public void updateConfig(OmniscopeServerConfigContainer configContainer) {
		// The copy is made outside the lock, so later changes to the caller's container do not
		// reach the scheduler.
		configContainer = configContainer.copy();
		synchronized (this) {
			// Runs before the swap so that config still holds the old tasks to compare against.
			reconcileTasks(configContainer);
			this.config = configContainer;
			notifyAll();
		}
	}
	
	/**
	 * Matches old and new tasks by name. A new task equal to its old one by isSameAs inherits
	 * lastRunTime, and stops there when a session id is present. Otherwise a task counts as
	 * changed only when both next run times are finite and differ: for example, an old run at
	 * 09:00 and a new one at 10:00 gets logged.
	 */
	private synchronized void reconcileTasks(OmniscopeServerConfigContainer newConfig){
		HashMap<String, Task> existingTasks = new HashMap<>();
		List<Task> oldTasks = config.schedulerConfig.getTasks();
		oldTasks.forEach((task) ->{
			existingTasks.put(task.name, task);
		});
		List<Task> newTasks = newConfig.schedulerConfig.getTasks();
		// Case-insensitive TreeSets give a sorted log order and collapse names that differ only in
		// case.
		Set<String> changedTasks = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		Set<String> unchangedTasks = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		HashMap<String, Task> candidateNewTask = new HashMap<>();
		newTasks.forEach((task)->{
			candidateNewTask.put(task.name,task);
			String sessionid = SchedulerContext.getSessionId();
			Task oldTask = existingTasks.get(task.name);
			// A name with no old task is neither changed nor unchanged.
			if(oldTask == null)
				return;
			if(task.isSameAs((Object) oldTask)){
				unchangedTasks.add(task.name);
				task.lastRunTime = oldTask.lastRunTime;
				if (sessionid != null)
					return;
			}
			long currentTaskNextTime = oldTask.getNextRunTime();
			long newStartTime = task.getNextRunTime();
			if((currentTaskNextTime == Long.MAX_VALUE || newStartTime == Long.MAX_VALUE) || (currentTaskNextTime == newStartTime))
				return;
			changedTasks.add(task.name);
		});	
		
		if (changedTasks.isEmpty() == false) {
			changedTasks.stream().forEach(task -> {
				Task oldTask = existingTasks.get(task);
				Task newTask = candidateNewTask.get(task);
				String oldstart = DateFormatCache.getSystemDateFormat().format(new Date(oldTask.getNextRunTime()));
				String newstart = DateFormatCache.getSystemDateFormat().format(new Date(newTask.getNextRunTime()));
				log.info(task+strings[5] + oldstart + strings[8] + newstart+"");
			});
		}

		// Traces every new task that has a finite next run time.
		newTasks.stream().forEach(task ->{
			long nextScheduleTime = task.getNextRunTime();
			if( nextScheduleTime != Long.MAX_VALUE)
				log.trace(task.name + strings[0] + DateFormatCache.getSystemDateFormat().format(new Date(nextScheduleTime)));
		});
	}
	
	public List<String> getActiveTaskNames() {
		// The list is built under the lock, so it reflects a single config.
		synchronized(this) {
			return config.schedulerConfig.getTasks().stream()
				.filter(cfg -> cfg.active.get())
				.map(cfg -> cfg.name)
				.collect(Collectors.toList());
		}
	}
}
