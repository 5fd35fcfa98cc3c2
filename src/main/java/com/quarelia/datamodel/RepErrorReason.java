package com.quarelia.datamodel;

/** The reason of a remote execution protocol error response ({@link RepErrorResponse#reason}). */
public enum RepErrorReason {
}
