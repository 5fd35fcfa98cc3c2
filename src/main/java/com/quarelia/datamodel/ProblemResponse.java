package com.quarelia.datamodel;

/**
 * What a step does when it meets a problem (the switch of {@link SwitchMaps2}): stop, warn, or go on. Only the
 * responses that the tree names are here.
 */
public enum ProblemResponse {
	ABORT,
	WARNING,
	IGNORE
}
