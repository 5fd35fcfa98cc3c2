package com.quarelia;

/** Tells the listeners of a change set that a session's edits have run on it (see ConnectionSession's runEdits). */
public class ChangeSetEditNotifier {

	private final ChangeSet changeSet;

	public ChangeSetEditNotifier(ChangeSet changeSet) {
		this.changeSet = changeSet;
	}

	/** Fires a change of the whole table to the change set's listeners. */
	public void editsExecuted(ConnectionSession session) {
		changeSet.fireChange(ChangeEvent2.createAll(changeSet));
	}
}
