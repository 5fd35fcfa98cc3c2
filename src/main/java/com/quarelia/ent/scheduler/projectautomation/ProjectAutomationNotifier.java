/*
 * Reacts to project, block and task-removal events by scheduling or cancelling a project's
 * automation through SchedulerVersion.instance. Every path first checks
 * FeatureGuard.canUseBasicScheduler(), and the project and removal paths also need a ready
 * ServerContext. The scheduler target is the location of the event's entry, and only a
 * DiskQuotaDependency entry has one.
 */
package com.quarelia.ent.scheduler.projectautomation;

import com.quarelia.BlockEntry;
import com.quarelia.FeatureGuard;
import com.quarelia.Project;
import com.quarelia.ProjectChange;
import com.quarelia.ProjectModel3;
import com.quarelia.TaskRemovedEvent;
import com.quarelia.UnresolvedActionException;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.datamodel.ProjectAutomation;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.entity.DiskQuotaDependency;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;

public class ProjectAutomationNotifier {
	
	public static final ProjectAutomationNotifier INSTANCE = new ProjectAutomationNotifier();
	
	/**
	 * Reads the current automation settings and the workflow's blocks from the project's model. It
	 * returns silently when the feature is off, the server is not ready, the project is null or
	 * its entry has no target.
	 */
	public static void dispatchAutomation(Project project) {
		if (!FeatureGuard.canUseBasicScheduler())
			return;
		if (!isServerReady())
			return;
		if (project == null)
			return;
		Resource schedulerTarget = toSchedulerTarget(project.getEntry());
		if (schedulerTarget == null)
			return;
		ArrayList blockModels = project.mapModel(m3 -> m3.workflow.blocks);
		ProjectAutomation schedulerSettings = getProjectAutomation(project);
		SchedulerVersion.instance.schedule(schedulerTarget, schedulerSettings, blockModels);
	}
	
	public void onProjectChanged(UnresolvedActionException event) {
		Project project = event.getProject();
		dispatchAutomation(project);
	}
	
	public void onBlockChanged(ProjectChange event) {
		if (!FeatureGuard.canUseBasicScheduler())
			return;
		// Events without details are ignored before either model is read.
		if (event.getDetails() == null) {
			return;
		}
		
		// reschedule when the project automation settings changed
		
		ProjectModel3 oldModel = event.getFirst();
		ProjectModel3 newModel = event.getSecond();
		ProjectAutomation schedule0 = oldModel.workflow.projectAutomation;
		ProjectAutomation schedule1 = newModel.workflow.projectAutomation;
		// Only a change in the automation settings, as judged by BeanUtils3.equalsObjects,
		// reschedules, so other block edits leave the schedule as it is. The reschedule uses the
		// new settings and the blocks of a BlockGraph built from the new workflow.
		if (!BeanUtils3.equalsObjects(schedule0, schedule1)) {			
			Resource rootTaskLoc = toSchedulerTarget(event.getEntry());
			if (rootTaskLoc == null) {
				return;
			}

			ProjectAutomation schedulerSettings = schedule1; 
			SchedulerVersion.instance.schedule(rootTaskLoc, schedulerSettings, new BlockGraph(newModel.workflow).getBlocks());
		}
	}
	
	public void onTaskRemoved(TaskRemovedEvent event) {
		if (!FeatureGuard.canUseBasicScheduler())
			return;
		if (!isServerReady())
			return;
		Resource rootTaskLoc = toSchedulerTarget(event.getEntry());
		SchedulerVersion.instance.cancel(rootTaskLoc);
	}

	/**
	 * A missing current context counts as not ready.
	 */
	private static boolean isServerReady() {
		ServerContext serverContext = ServerContext.getCurrent();
		if (serverContext == null)
			return false;
		return serverContext.isReady();
	}

	/**
	 * Returns null for any entry that is not a DiskQuotaDependency, and the scheduling paths
	 * return early on that null.
	 */
	private static Resource toSchedulerTarget(BlockEntry entry) {
		if (!(entry instanceof DiskQuotaDependency))
			return null;
		return ((DiskQuotaDependency) entry).getLocation();
	}

	private static ProjectAutomation getProjectAutomation(Project project) {
		return project.mapModel(m3 -> m3.workflow.projectAutomation);
	}
}
