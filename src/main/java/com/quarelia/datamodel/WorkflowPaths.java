package com.quarelia.datamodel;

/**
 * The paths below the workflow AI endpoint of the DM API (entity.ApiRouteHandler).
 */
public final class WorkflowPaths {

	private WorkflowPaths() {
	}

	/** Whether the path stays below the endpoint: it is given and none of its steps goes up a level (".."). */
	public static boolean isValid(String path) {
		if (path == null) {
			return false;
		}
		for (final String step : path.split("[/\\\\]")) {
			if (step.equals("..")) {
				return false;
			}
		}
		return true;
	}
}
