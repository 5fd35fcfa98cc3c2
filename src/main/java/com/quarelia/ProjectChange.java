package com.quarelia;

/**
 * A change of a project: the project's model before and after it, the project and its entry, and what the change was.
 * The listeners of project changes (WorkflowSync, ConnectionStatusUpdater, ProjectAutomationNotifier) compare the
 * two models.
 */
public interface ProjectChange {

	/** The project's model before the change. */
	ProjectModel3 getFirst();

	/** The project's model after the change. */
	ProjectModel3 getSecond();

	/** The project that changed; a ProjectNotFoundException where it is no longer open. */
	Project getProject();

	/** The project's entry, its key in the project cache. */
	BlockEntry getEntry();

	/** What the change was; null where it says nothing more. */
	Object getDetails();
}
