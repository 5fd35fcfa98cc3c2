package com.quarelia.dm._legacy;

/**
 * The kind of a report: a standard report of fixed columns, or a dynamic one
 * built from chosen metrics and grouping levels.
 */
public enum ReportType {
	STANDARD,
	DYNAMIC
}
