package com.quarelia.datamodel;

import com.quarelia.Acceptor;
import com.quarelia.LoggingSetup;
import com.quarelia.WorkflowAction;

import org.apache.logging.log4j.Logger;

/** Writes the details of each workflow change to the debug log (registered for WorkflowAction at start, AppInitializer). */
public final class ActionLogListener implements Acceptor<WorkflowAction> {

	public static final ActionLogListener INSTANCE = new ActionLogListener();

	private static final Logger LOG = LoggingSetup.getLogger(ActionLogListener.class.getName());

	private ActionLogListener() {
	}

	@Override
	public void accept(final WorkflowAction action) {
		if (LOG.isDebugEnabled()) {
			LOG.debug(action.getEntry() + ": " + action.getDetails());
		}
	}
}
