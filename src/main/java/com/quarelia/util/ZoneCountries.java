package com.quarelia.util;

import com.ibm.icu.util.TimeZone;

/**
 * The countries of time zones, from the time zone data of ICU.
 */
final class ZoneCountries {

	/** The region that ICU gives a zone that belongs to no country. */
	private static final String WORLD = "001";

	private ZoneCountries() {
	}

	/**
	 * Answers the ISO code of the country of the zone, or null for a zone that is unknown or belongs to no country.
	 */
	static String countryOf(final String zoneId) {
		try {
			final String region = TimeZone.getRegion(zoneId);
			return WORLD.equals(region) ? null : region;
		} catch (final IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Answers the ids of the zones of the country; none for null or an unknown country.
	 */
	static String[] zonesOf(final String countryCode) {
		if (countryCode == null) {
			return new String[0];
		}
		final String[] zones = TimeZone.getAvailableIDs(countryCode);
		return zones == null ? new String[0] : zones;
	}
}
