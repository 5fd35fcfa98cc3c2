/*
 * Action that asks the target panel to build its settings and returns true on success. A
 * ContextException is shown in an error dialog over the target, and the action then returns false.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.BaseAction2;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;

import java.awt.event.ActionEvent;

class RunAction extends BaseAction2 {

	final RStatisticsPanel		target;
	final DataSourceFactory		parent;

	RunAction (DataSourceFactory factory, BaseAction2 parent, RStatisticsPanel target) {
		super (parent);
		this.parent = factory;
		this.target = target;
	}

	@Override
	public boolean perform (ActionEvent event) {
		try {
			target.buildSettings();
			return true;
		} catch (ContextException ex) {
			ErrorInfo.show (target, ex);
		}
		return false;
	}
}
