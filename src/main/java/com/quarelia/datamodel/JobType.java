package com.quarelia.datamodel;

/**
 * What a job runs: the full execution of a workflow, or a preview of it.
 */
public enum JobType {
	FULL,
	PREVIEW
}
