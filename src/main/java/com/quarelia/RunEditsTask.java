/*
 * Stores the session, parent component, change set, editor factory, edits and child tasks when it
 * is built, so the edit run can happen later on whichever thread executes this Runnable.
 */
package com.quarelia;

import java.awt.Component;
import java.util.List;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.TaskNode;

/** Runs a session's edits on a change set ({@link ConnectionSession}'s executeEdits, through the change set's task runner). */
class RunEditsTask implements Runnable {

	final ConnectionSession session;
	private final Component parent;
	private final ChangeSet changeSet;
	private final EditorFactory editorFactory;
	private final List<Action3> edits;
	private final TaskNode[] childTasks;

	RunEditsTask(ConnectionSession session, Component parent, ChangeSet changeSet, EditorFactory editorFactory,
			List<Action3> edits, TaskNode[] childTasks) {
		this.session = session;
		this.parent = parent;
		this.changeSet = changeSet;
		this.editorFactory = editorFactory;
		this.edits = edits;
		this.childTasks = childTasks;
	}

	@Override
	public void run() {
		// Hands the stored values to the session's runEdits unchanged, in constructor order; each
		// call of run repeats that call.
		session.runEdits(parent, changeSet, editorFactory, edits, childTasks);
	}
}
