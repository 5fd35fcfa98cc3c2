package com.quarelia;

import java.util.ArrayList;

/**
 * A task about one open project, stamped with its time (its depth) and the identities it
 * stands for; its entry is the project's registry entry, as with {@link ProjectProblem}.
 */
public class BaseNode extends AbstractTask {

	protected final Project project;

	protected BaseNode(Project project, ArrayList<Identity> identities) {
		this(project, now(), identities);
	}

	protected BaseNode(Project project, long time, ArrayList<Identity> identities) {
		super(project.getProjectConfig(), time, identities);
		this.project = project;
	}

	@Override
	public Project getProject() {
		return this.project;
	}

	@Override
	public boolean isBlocking() {
		return false;
	}

	/** The time the node stands at; a merged node takes the earlier one. */
	public long getDepth() {
		return getTimestamp();
	}

	public ArrayList<Identity> getIdentities() {
		return getItems();
	}

	/** An input at the given index became available; by default nothing follows from it. */
	public void onResolved(int index) {
	}

	/** Drops what the node resolved; by default it keeps nothing. */
	public void reset() {
	}

	/** Whether all the node's inputs are resolved; a node that waits for none is complete. */
	public boolean isComplete() {
		return true;
	}

	/** The node's kind, as its description names it. */
	public String getKind() {
		return getClass().getSimpleName();
	}
}
