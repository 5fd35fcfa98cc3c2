package com.quarelia.dm._legacy;

import com.quarelia.util.SystemTimeZones;

import java.util.TimeZone;

/**
 * The time zone in which the legacy report sources read and show their dates: the named zone that
 * the campaign reports use ({@link CampaignReport#getTimeZone()}).
 */
public class TimeZoneSettings {

	private TimeZoneSettings() {
	}

	public static TimeZone getTimeZone() {
		return SystemTimeZones.namedZone();
	}
}
