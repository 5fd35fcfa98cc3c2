package com.quarelia.dm._legacy;

/**
 * How deep a {@link ReportRequest3} breaks its rows down: by campaign, by
 * publisher, by placement, by creative or by creative version (the default is
 * by creative).
 */
public enum ReportDepth {
	CAMPAIGN,
	PUBLISHER,
	PLACEMENT,
	CREATIVE,
	VERSION
}
