package com.quarelia;

/**
 * How bad a failure is that a {@link CrashException} reports.
 */
public enum FailureKind {
	CRASH
}
