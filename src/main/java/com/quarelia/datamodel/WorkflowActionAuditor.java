package com.quarelia.datamodel;

import com.quarelia.LoggingSetup;
import com.quarelia.WorkflowAction;

import org.apache.logging.log4j.Logger;

/** Records each change of a project's workflow in the log (AppInitializer registers {@link #handle} for WorkflowAction). */
public final class WorkflowActionAuditor {

	public static final WorkflowActionAuditor INSTANCE = new WorkflowActionAuditor();

	private static final Logger LOG = LoggingSetup.getLogger(WorkflowActionAuditor.class.getName());

	private WorkflowActionAuditor() {
	}

	public void handle(final WorkflowAction action) {
		LOG.info("workflow changed: " + action.getEntry());
	}
}
