package com.quarelia;

/** A project changed as a whole: the event that ServerBootstrap's project listeners take (ProjectAutomationNotifier). */
public class ProjectChangedEvent extends UnresolvedActionException {

	public ProjectChangedEvent(Project project) {
		super(project);
	}
}
