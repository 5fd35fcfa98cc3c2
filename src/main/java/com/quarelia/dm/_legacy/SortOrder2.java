package com.quarelia.dm._legacy;

import java.util.Locale;

/**
 * How a form request divides its rows in time (ReportRequest4's time division); {@link #getValue()} is the parameter
 * value it sends.
 */
public enum SortOrder2 {
	GENERAL;

	public String getValue() {
		return name().toLowerCase(Locale.ROOT);
	}
}
