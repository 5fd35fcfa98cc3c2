/*
 * Copy of a parent action whose perform has the EditRunner collect edited values; success returns
 * true, while a TaskException is reported through ErrorInfo against the owner component and
 * returns false.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.TaskException;

class RunAction extends BaseAction2 {

	final EditRunner runner;
    final Component owner;

	RunAction(ActionBase parent, EditRunner runner, Component owner) {
		super(parent);
		this.runner = runner;
        this.owner = owner;
	}

    @Override
	public boolean perform (ActionEvent ev) {
        try {
            runner.collectEdited();
            return true;
        }
        catch (TaskException ex) {
            ErrorInfo.report(owner, ex);
            return false;
        }

	}

}
