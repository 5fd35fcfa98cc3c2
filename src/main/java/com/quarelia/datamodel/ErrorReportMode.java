package com.quarelia.datamodel;

/**
 * How a step reports an error it meets (the switch of {@link SwitchMaps2}): stop, warn, or write the message into
 * an error message field. Only the modes that the tree names are here.
 */
public enum ErrorReportMode {
	ABORT,
	WARNING,
	ERROR_MESSAGE_FIELD
}
