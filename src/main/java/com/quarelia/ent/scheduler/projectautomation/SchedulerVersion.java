package com.quarelia.ent.scheduler.projectautomation;

import com.quarelia.LoggingSetup;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.ent.scheduler.projectautomation.storage.PersistedProjectAutomation;
import com.quarelia.ent.scheduler.projectautomation.storage.PersistedProjectAutomationConfiguration;
import com.quarelia.util.res.Resource;

import org.apache.logging.log4j.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's project automations: one entry per scheduled project file (keyed by its path),
 * read by the scheduler configuration and the admin search, removed when a project is cancelled.
 */
public class SchedulerVersion {

	public static final SchedulerVersion instance = new SchedulerVersion();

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
