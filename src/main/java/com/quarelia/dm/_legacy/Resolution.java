package com.quarelia.dm._legacy;

/**
 * The time resolution of a campaign performance report's rows (see {@link ReportSettings2#resolution}).
 */
public enum Resolution {
	DAILY
}
