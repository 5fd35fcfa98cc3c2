package com.quarelia.ent.scheduler.projectautomation;

import com.quarelia.BlockEntry;
import com.quarelia.LoggingSetup;
import com.quarelia.datamodel.AbstractProjectAutomation;
import com.quarelia.datamodel.AutomationFrequency;
import com.quarelia.datamodel.BlockAutomation;
import com.quarelia.datamodel.DayOfWeek2;
import com.quarelia.datamodel.MonthOfYear;
import com.quarelia.datamodel.ProjectAutomationFilter;
import com.quarelia.datamodel.ProjectAutomation;
import com.quarelia.datamodel.ProjectAutomationSchedule;
import com.quarelia.ent.actions.IOXFileAction;
import com.quarelia.ent.actions.files.iox.ExecuteBlocks;
import com.quarelia.ent.actions.files.iox.RefreshAllReportBlocks;
import com.quarelia.ent.scheduler.Recurrence;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.ent.scheduler.projectautomation.storage.PersistedProjectAutomation;
import com.quarelia.ent.scheduler.projectautomation.storage.PersistedProjectAutomationConfiguration;
import com.quarelia.util.res.Resource;

import org.apache.logging.log4j.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's project automations: one entry per scheduled project file (keyed by its path),
 * read by the scheduler configuration and the admin search, removed when a project is cancelled.
 */
public class SchedulerVersion {

	public static final SchedulerVersion instance = new SchedulerVersion();

	/** The project automations handed on for project entries (LookupService.convertItem), by entry. */
	public static final Map<BlockEntry, ProjectAutomationFilter> timeoutCache = new ConcurrentHashMap<>();

	static final Logger logger = LoggingSetup.getLogger(SchedulerVersion.class.getName());

	final Map<String, PersistedProjectAutomation> automations = new ConcurrentHashMap<>();

	/**
	 * The automations by project path; a copy when asked, else the live map.
	 */
	public Map<String, PersistedProjectAutomation> getAutomations(boolean copy) {
		return copy ? new HashMap<>(automations) : automations;
	}

	/**
	 * Another automation held for the same project path (a project copied or moved with its
	 * automation): its first configuration with a scheduler task, or null.
	 */
	public PersistedProjectAutomationConfiguration lookup(boolean copy, String projectPath, PersistedProjectAutomation automation) {
		for (PersistedProjectAutomation other : getAutomations(copy).values()) {
			if (other == automation || !projectPath.equals(projectPathOf(other))) continue;
			if (other.basic != null && other.basic.schedulerTask != null) return other.basic;
			if (other.blockAutomationIdToAutomationConfig == null) continue;
			for (PersistedProjectAutomationConfiguration c : other.blockAutomationIdToAutomationConfig.values()) {
				if (c.schedulerTask != null) return c;
			}
		}
		return null;
	}

	/**
	 * Holds the project's automation for its file: the whole-project automation and each block automation become a
	 * scheduler task (where enabled and scheduled) that opens the project and runs its blocks, which the scheduler
	 * configuration picks up. The project's earlier automation is replaced.
	 */
	public void schedule(Resource target, ProjectAutomation settings, List<?> blocks) {
		if (target == null) return;
		if (settings == null) {
			cancel(target);
			return;
		}
		final PersistedProjectAutomation automation = new PersistedProjectAutomation();
		if (settings.basic != null) {
			automation.basic.schedulerTask = taskFor(target, settings.basic, Flags.BASIC, null, settings.basic.reportBlockNames);
		}
		if (settings.blockAutomations != null) {
			for (BlockAutomation block : settings.blockAutomations) {
				final PersistedProjectAutomationConfiguration config = new PersistedProjectAutomationConfiguration();
				config.schedulerTask = taskFor(target, block, Flags.BLOCK, block.id, block.blockNames);
				automation.blockAutomationIdToAutomationConfig.put(block.id, config);
			}
		}
		automation.projectModelProjectAutomationHash = Integer.toHexString(settings.hashCode());
		automations.put(target.getPath(), automation);
	}

	/** The task of one automation of the project: none where it is off or has no schedule. */
	private static Task taskFor(Resource target, AbstractProjectAutomation settings, Flags type, String blockId, List<String> blockNames) {
		final ProjectAutomationSchedule schedule = settings.schedule;
		if (!settings.enabled || schedule == null || schedule.frequency == null) return null;
		final String names = (blockNames == null) ? "" : String.join("\n", blockNames);

		final IOXFileAction action = new IOXFileAction();
		action.source = target.getPath();
		if (names.isEmpty()) {
			// no blocks named: refresh all the project's report blocks
			new RefreshAllReportBlocks().addDefaultAction(action);
		} else {
			final ExecuteBlocks run = new ExecuteBlocks();
			run.blockNames = names;
			action.subActions.add(run);
		}

		final TaskProjectAutomationContext ctx = new TaskProjectAutomationContext();
		ctx.projectName = target.getBaseName();
		ctx.projectPath = target.getPath();
		ctx.previewText = schedule.frequency.label();
		ctx.frequency = schedule.frequency;
		ctx.type = type;
		ctx.blockProjectAutomationId = blockId;
		ctx.blockNamesForDisplay = names.isEmpty() ? null : String.join(", ", blockNames);

		final Task task = new Task();
		task.name = (blockId == null) ? ctx.projectName : ctx.projectName + " " + blockId;
		task.enabled = true;
		task.action = action;
		task.timeOut = settings.timeOut;
		task.recurrences.addAll(recurrencesOf(schedule));
		task.projectAutomationCtx = ctx;
		return task;
	}

	/**
	 * The recurrences of a schedule: from its time of day, every interval of its frequency; weekly on each of its days
	 * of the week, yearly in each of its months, monthly on its day of the month.
	 */
	private static List<Recurrence> recurrencesOf(ProjectAutomationSchedule schedule) {
		final Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, schedule.hour == null ? 0 : schedule.hour);
		start.set(Calendar.MINUTE, schedule.minute == null ? 0 : schedule.minute);
		start.set(Calendar.SECOND, schedule.second == null ? 0 : schedule.second);
		start.set(Calendar.MILLISECOND, 0);
		final List<Recurrence> result = new ArrayList<>();
		switch (schedule.frequency) {
		case SECOND:
			result.add(recurrence(start, Calendar.SECOND, schedule.interval));
			break;
		case MINUTE:
			result.add(recurrence(start, Calendar.MINUTE, schedule.interval));
			break;
		case HOURLY:
			result.add(recurrence(start, Calendar.HOUR_OF_DAY, schedule.interval));
			break;
		case DAILY:
			result.add(recurrence(start, Calendar.DAY_OF_YEAR, schedule.interval));
			break;
		case WEEKLY:
			if (schedule.daysOfWeek == null || schedule.daysOfWeek.isEmpty()) {
				result.add(recurrence(start, Calendar.WEEK_OF_YEAR, schedule.interval));
			}
			else for (DayOfWeek2 day : schedule.daysOfWeek) {
				final Calendar c = (Calendar) start.clone();
				// DayOfWeek2 runs MONDAY..SUNDAY, Calendar's SUNDAY is 1
				c.set(Calendar.DAY_OF_WEEK, day.ordinal() == 6 ? Calendar.SUNDAY : Calendar.MONDAY + day.ordinal());
				result.add(recurrence(c, Calendar.WEEK_OF_YEAR, schedule.interval));
			}
			break;
		case MONTHLY:
			if (schedule.dayOfMonth != null) start.set(Calendar.DAY_OF_MONTH, schedule.dayOfMonth);
			result.add(recurrence(start, Calendar.MONTH, schedule.interval));
			break;
		case YEARLY:
			if (schedule.dayOfMonth != null) start.set(Calendar.DAY_OF_MONTH, schedule.dayOfMonth);
			if (schedule.monthsInYear == null || schedule.monthsInYear.isEmpty()) {
				result.add(recurrence(start, Calendar.YEAR, schedule.interval));
			}
			else for (MonthOfYear month : schedule.monthsInYear) {
				final Calendar c = (Calendar) start.clone();
				c.set(Calendar.MONTH, Calendar.JANUARY + month.ordinal());
				result.add(recurrence(c, Calendar.YEAR, schedule.interval));
			}
			break;
		}
		return result;
	}

	private static Recurrence recurrence(Calendar start, int calendarUnit, int interval) {
		final Recurrence r = new Recurrence();
		r.startDate = start.getTimeInMillis();
		r.endDate = Long.MAX_VALUE;
		r.increment = Math.max(1, interval);
		r.calendarUnit = calendarUnit;
		return r;
	}

	/**
	 * Whether a schedule of the given frequency may run where the settings let automations run no more often than the
	 * minimum frequency: it recurs at most as often (FrequencyOrdinalMap ranks them from SECOND to YEARLY); any where
	 * no minimum is set.
	 */
	static boolean matches(AutomationFrequency frequency, AutomationFrequency minimum) {
		return minimum == null || FrequencyOrdinalMap.frequencyOrdinals[frequency.ordinal()] >= FrequencyOrdinalMap.frequencyOrdinals[minimum.ordinal()];
	}

	public void cancel(Resource target) {
		if (target == null) return;
		automations.remove(target.getPath());
	}

	private static String projectPathOf(PersistedProjectAutomation automation) {
		Task task = automation.basic != null ? automation.basic.schedulerTask : null;
		if (task == null && automation.blockAutomationIdToAutomationConfig != null) {
			task = automation.blockAutomationIdToAutomationConfig.values().stream()
					.map(c -> c.schedulerTask).filter(t -> t != null).findFirst().orElse(null);
		}
		return task != null && task.projectAutomationCtx != null ? task.projectAutomationCtx.projectPath : null;
	}
}
