package com.quarelia.datamodel;

/** The error kind of a remote execution protocol error response ({@link RepErrorResponse#error}). */
public enum RepError {
}
