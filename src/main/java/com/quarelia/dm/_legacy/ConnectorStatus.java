package com.quarelia.dm._legacy;

/**
 * The state of the data that a connector holds: none yet (and why), loading,
 * valid, or valid before but failed on the last run.
 */
public enum ConnectorStatus {
	NO_DATA_INCOMPLETE_CONFIG,
	NO_DATA_WAITING_FOR_INPUTS,
	NO_DATA_LOADING,
	NO_DATA_FAILED,
	WAS_VALID_DATA_NOW_FAILED,
	VALID_DATA
}
