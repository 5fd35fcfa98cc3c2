package com.quarelia;

import java.awt.Component;

import com.quarelia.util.BaseTask3;

/**
 * Adds the wizard's new columns: runs the list of column actions on the change set, as the user's own change
 * (ExpressionWizard shows it with its progress).
 */
class ColumnChangeHandler extends BaseTask3 {

	final ChangeSet changeSet;
	final ActionList actions;
	final Component parent;

	ColumnChangeHandler(ChangeSet changeSet, ActionList actions, Component parent) {
		this.changeSet = changeSet;
		this.actions = actions;
		this.parent = parent;
	}

	@Override
	public void run() {
		changeSet.applyChangeInternal(actions, changeSet, null, getStatus(), true, new ItemHolder2(), parent);
	}

}
