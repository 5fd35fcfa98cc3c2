/*
 * Passes each unresolved-action or workflow-action event to every listener added so far, in the
 * order they were added. Both event methods share one relay loop, so listeners get either kind as
 * a project problem.
 */
package com.quarelia.datamodel;

import com.quarelia.ProjectProblem;
import com.quarelia.UnresolvedActionException;
import com.quarelia.WorkflowAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Hands the project events it is registered for (AppInitializer) on to the listeners added to it. */
public final class WorkflowEventRelay {

	public static final WorkflowEventRelay INSTANCE = new WorkflowEventRelay();

	/**
	 * Copy-on-write list: a listener added while an event is being relayed is not called for that
	 * event.
	 */
	private final List<Consumer<ProjectProblem>> listeners = new CopyOnWriteArrayList<>();

	private WorkflowEventRelay() {
	}

	public void addListener(final Consumer<ProjectProblem> listener) {
		this.listeners.add(listener);
	}

	public void onUnresolvedAction(final UnresolvedActionException event) {
		relay(event);
	}

	public void onWorkflowAction(final WorkflowAction event) {
		relay(event);
	}

	private void relay(final ProjectProblem event) {
		for (final Consumer<ProjectProblem> listener : this.listeners) {
			listener.accept(event);
		}
	}
}
