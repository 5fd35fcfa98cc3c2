package com.quarelia;

/**
 * The severity of a log entry.
 */
public enum Severity {
	SILENT,
	WARN,
	SEVERE
}
