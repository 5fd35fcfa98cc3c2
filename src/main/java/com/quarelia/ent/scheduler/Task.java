package com.quarelia.ent.scheduler;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.ent.actions.Action;
import com.quarelia.ent.scheduler.projectautomation.TaskProjectAutomationContext;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task of the scheduler: an action, and when to run it.
 */
public class Task extends Bean<Task> implements Comparable {

	/** The kinds of action that a task can run. */
	public static final Class[] ACTION_CLASSES = Action.BEAN_OBJECT_CLASS_NAME;

	public String name;
	public String groupName;
	public boolean enabled;
	public Action action;
	/** The longest that a run may take, in seconds. */
	public int timeOut;
	public ArrayList<Recurrence> recurrences;
	/** Whether the task was made and is edited in the web app. */
	public Boolean isWebBasedUiTask;
	/** After how many seconds of delay a run is skipped; 0 never skips. */
	public int skipIfDelayedBy;
	/** After how many seconds of delay the warning action runs; 0 never warns. */
	public int warnIfDelayedBy;
	public Action warnIfDelayedAction;
	public TaskProjectAutomationContext projectAutomationCtx;

	/** When the task last ran, or 0; not part of its configuration. */
	public transient long lastRunTime;
	/** Whether the task is running now; not part of its configuration. */
	public final transient AtomicBoolean active = new AtomicBoolean(false);

	public Task() {
		this.name = null;
		this.groupName = null;
		this.enabled = true;
		this.action = null;
		this.timeOut = 60 * 60;
		this.recurrences = new ArrayList<>();
		this.isWebBasedUiTask = null;
		this.skipIfDelayedBy = 0;
		this.warnIfDelayedBy = 0;
		this.warnIfDelayedAction = null;
		this.projectAutomationCtx = null;
	}

	public Task(Task copyFrom, ArgumentHolder marker) {
		this.name = copyFrom.name;
		this.groupName = copyFrom.groupName;
		this.enabled = copyFrom.enabled;
		this.action = copyFrom.action == null ? null : (Action) copyFrom.action.copy();
		this.timeOut = copyFrom.timeOut;
		this.recurrences = copyFrom.recurrences == null ? null : ListCopier.copy(copyFrom.recurrences);
		this.isWebBasedUiTask = copyFrom.isWebBasedUiTask;
		this.skipIfDelayedBy = copyFrom.skipIfDelayedBy;
		this.warnIfDelayedBy = copyFrom.warnIfDelayedBy;
		this.warnIfDelayedAction = copyFrom.warnIfDelayedAction == null ? null : (Action) copyFrom.warnIfDelayedAction.copy();
		this.projectAutomationCtx = copyFrom.projectAutomationCtx == null ? null : new TaskProjectAutomationContext(copyFrom.projectAutomationCtx, null);
		this.lastRunTime = copyFrom.lastRunTime;
	}

	/**
	 * When the task runs next: the first time of its recurrences after its last run (or from now where it has
	 * not run), or {@link Long#MAX_VALUE} where it does not run again.
	 */
	public long getNextRunTime() {
		if (!enabled || action == null || recurrences == null) return Long.MAX_VALUE;
		final long notBefore = lastRunTime > 0 ? lastRunTime + 1 : System.currentTimeMillis();
		long next = Long.MAX_VALUE;
		for (Recurrence r : recurrences) {
			next = Math.min(next, r.getNextRunTime(notBefore));
		}
		return next;
	}

	/**
	 * Whether the other is a task of the same configuration.
	 */
	public boolean isSameAs(Object other) {
		return other instanceof Task && contentEquals((Task) other);
	}

	@Override
	public int compareTo(Object o) {
		final Task other = (Task) o;
		final String a = name == null ? "" : name;
		final String b = other.name == null ? "" : other.name;
		return a.compareToIgnoreCase(b);
	}

	@Override
	public Bean copy() {
		return new Task(this, null);
	}

	@Override
	public String toString() {
		return name;
	}
}
