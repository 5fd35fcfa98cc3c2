package com.quarelia;

/**
 * The event that a project's model changed, posted to the listeners that {@link ItemRegistry3#addTypedListener}
 * registers (datamodel.AppInitializer: WorkflowSync, ConnectionStatusUpdater, ...): the project's model before and
 * after the change (see {@link ProjectChange}).
 */
public class WorkflowAction extends ProjectProblem implements ProjectChange, ChangeEvent {

	private final ProjectModel3 first;
	private final ProjectModel3 second;
	private final Object details;

	public WorkflowAction(Project project, ProjectModel3 first, ProjectModel3 second, Object details) {
		super(project, defaultIdentities());
		this.first = first;
		this.second = second;
		this.details = details;
	}

	@Override
	public ProjectModel3 getFirst() {
		return first;
	}

	@Override
	public ProjectModel3 getSecond() {
		return second;
	}

	@Override
	public BlockEntry getEntry() {
		return getSource();
	}

	/** The project's entry, the key its updates are queued under (as {@link #getEntry()}). */
	public BlockEntry getKey() {
		return getSource();
	}

	/** A change of the project's model has no value handler. */
	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public BlockEntry getHandle() {
		return getEntry();
	}

	@Override
	public BlockEntry getDocument() {
		return getEntry();
	}

	@Override
	public Object getDetails() {
		return details;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}

	/** Whether the change carries its details: a described change is the one traced. */
	public boolean isFinal() {
		return details != null;
	}

	/** The project's entry and the change's details, as a trace shows them. */
	public String describe() {
		return getEntry() + ": " + details;
	}
}
