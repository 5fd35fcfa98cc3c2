package com.quarelia.datamodel;

/**
 * Which rule results a rule filter reports: every failed or every passed rule, or a summary of
 * the failed or of the passed rules.
 */
public enum ReportMode {
	REPORT_ALL_FAILED_RULES,
	REPORT_ALL_PASSED_RULES,
	REPORT_FAILED_RULES_SUMMARY,
	REPORT_PASSED_RULES_SUMMARY
}
