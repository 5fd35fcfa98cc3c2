/*
 * Wraps an Analytics client and fetches accounts, views and segments through the management API,
 * each list at most once per instance, keeping them in insertion-ordered maps keyed by ID. The
 * package-level getters either copy a whole cached list or look up one entity, throwing
 * ContextException for an unknown ID. Each loader reads ReportConfig2.getConfigValue(), and when
 * it is null only the first item of the response is cached. createGaQuery builds a reporting data
 * query from a view ID, epoch-millisecond dates formatted in a fixed time zone, and joined metric
 * and dimension names. Message prefixes and API arguments come from lookupStrings, which the
 * static initializer fills.
 */
package com.quarelia.datamodel;

import com.google.api.services.analytics.Analytics;
import com.google.api.services.analytics.model.Account;
import com.google.api.services.analytics.model.Accounts;
import com.google.api.services.analytics.model.Profile;
import com.google.api.services.analytics.model.Profiles;
import com.google.api.services.analytics.model.Segment;
import com.google.api.services.analytics.model.Segments;

import com.quarelia.util.ContextException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.StringUtil;
import com.quarelia.util.SystemTimeZones;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Cache of Google Analytics entities such as accounts, views and segments.
 */
class AnalyticsEntityCache {

	/**
	 * Client used for every management list call and for building data queries.
	 */
	private final Analytics analytics;

	/**
	 * Each map stays null until its first load and is never refreshed afterwards, so later
	 * server-side changes are not seen by this instance.
	 */
	private LinkedHashMap<String, Account> accountsById;
	private LinkedHashMap<String, Profile> profilesById;
	private LinkedHashMap<String, Segment> segmentsById;

	AnalyticsEntityCache(Analytics analytics) {
		this.analytics = analytics;
	}

	////////////////////////////////////////////////////////////////////////////
	// ACCOUNTS
	////////////////////////////////////////////////////////////////////////////

	List<Account> getAccounts() throws IOException {
		// The copy keeps callers from changing the cache, and its order is the order of the API
		// response because the map is a LinkedHashMap.
		return new ArrayList<Account>(loadAccounts().values());
	}

	Account getAccount(String id) throws ContextException, IOException {
		// The first lookup triggers the network load; later lookups only read the map.
		Account entity = loadAccounts().get(id);

		if (entity == null)
			throw new ContextException(lookupStrings[2] + id);

		return entity;
	}

	private Map<String, Account> loadAccounts() throws IOException {
		// Read on every call, but it only affects the first load, since later calls return the
		// cached map.
		String configValue = ReportConfig2.getConfigValue();

		// The map is assigned before the request runs, so if execute() throws an IOException an
		// empty map stays cached and later calls return it without a new request.
		if (accountsById == null) {
			accountsById = new LinkedHashMap<>();

			// Retrieve list of all accounts
			Accounts response = analytics.management().accounts().list().execute();

			// Cache results; only the first entry is kept when no configuration value is set
			for (Account entity : response.getItems()) {
				// If an ID appears twice, the later entity replaces the value but the entry keeps
				// its first position.
				accountsById.put(entity.getId(), entity);
				// For example, with a null configuration value and three accounts in the response,
				// only the first account is cached.
				if (configValue == null)
					break;
			}
		}
		return accountsById;
	}

	////////////////////////////////////////////////////////////////////////////
	// VIEWS
	////////////////////////////////////////////////////////////////////////////

	List<Profile> getProfiles() throws IOException {
		return new ArrayList<Profile>(loadProfiles().values());
	}

	Profile getProfile(String id) throws ContextException, IOException {
		Profile entity = loadProfiles().get(id);

		if (entity == null)
			throw new ContextException(lookupStrings[1] + id);

		return entity;
	}

	private Map<String, Profile> loadProfiles() throws IOException {
		String configValue = ReportConfig2.getConfigValue();

		if (profilesById == null) {
			profilesById = new LinkedHashMap<>();

			// Retrieve list of all views
			Profiles response = analytics.management().profiles().list(lookupStrings[0], lookupStrings[3]).execute();

			// Cache results; only the first entry is kept when no configuration value is set
			for (Profile entity : response.getItems()) {
				profilesById.put(entity.getId(), entity);
				if (configValue == null)
					break;
			}
		}
		return profilesById;
	}

	////////////////////////////////////////////////////////////////////////////
	// SEGMENTS
	////////////////////////////////////////////////////////////////////////////

	List<Segment> getSegments() throws IOException {
		return new ArrayList<Segment>(loadSegments().values());
	}

	Segment getSegment(String id) throws ContextException, IOException {
		Segment entity = loadSegments().get(id);

		if (entity == null)
			throw new ContextException(lookupStrings[5] + id);

		return entity;
	}

	private Map<String, Segment> loadSegments() throws IOException {
		String configValue = ReportConfig2.getConfigValue();

		if (segmentsById == null) {
			segmentsById = new LinkedHashMap<>();

			// Retrieve list of all segments
			Segments response = analytics.management().segments().list().execute();

			// Cache results; only the first entry is kept when no configuration value is set
			for (Segment entity : response.getItems()) {
				segmentsById.put(entity.getId(), entity);
				if (configValue == null)
					break;
			}
		}
		return segmentsById;
	}

	////////////////////////////////////////////////////////////////////////////
	// GA QUERIES
	////////////////////////////////////////////////////////////////////////////

	Analytics.Data.Ga.Get createGaQuery(String profileId, long startDate, long endDate, List<String> dimensions, List<String> metrics, String segment) throws IOException {
		// The view ID gets the prefix from lookupStrings[6] to form the ids parameter.
		String ids = lookupStrings[6] + profileId;
		// Both dates are formatted in the zone from getTimeZone, so the calendar day depends on
		// that zone and not on the JVM default.
		SimpleDateFormat sdf = DateFormatCache.getZonedDateFormat(getTimeZone());
		String start = sdf.format(new Date(startDate));
		String end = sdf.format(new Date(endDate));
		// Metric names are joined with an empty separator into the single metrics argument.
		String mets = StringUtil.join(metrics, "");

		Analytics.Data.Ga.Get query = analytics.data().ga().get(ids, start, end, mets);
		// A null or empty dimension list leaves dimensions unset on the query.
		if (dimensions != null && dimensions.size() > 0)
			query.setDimensions(StringUtil.join(dimensions, ""));
		// A non-null segment gets the prefix from lookupStrings[4].
		if (segment != null)
			query.setSegment(segment == null ? null : (lookupStrings[4] + segment));
		return query;
	}

	/**
	 * Single place that selects the zone used to format query dates.
	 */
	private static TimeZone getTimeZone() {
		return SystemTimeZones.fixedZone();
	}

	/**
	 * Set once by the static initializer; the code above reads indexes 0 through 6.
	 */
	private static final String[] lookupStrings;

	// Decodes the lookup strings: two encoded parts, each split into length-prefixed chunks
	static {
		// Seven slots, one per entry the rest of the class reads.
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 4;
		int position = -1;
		int seed = 93;
		boolean lastPart = false;
		// Each step first skips the character that held the chunk length, except for the very
		// first chunk, whose length comes from chunkLength.
		if (encoded.length() > 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 60;
						break;
					case 2:
						mask = 8;
						break;
					case 3:
						mask = 64;
						break;
					case 4:
						mask = 118;
						break;
					case 5:
						mask = 5;
						break;
					default:
						mask = 26;
						break;
				}
				// Each character is XORed with the part's seed XOR a mask picked by the
				// character's index modulo 7.
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				// The character after a chunk holds the length of the next chunk.
				chunkLength = encoded.charAt(position);
				continue;
			}
			// After the first part runs out, the loop restarts on the second part with its own
			// seed and first chunk length, and stops once that part is done too.
			if (lastPart)
				break;
			lastPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 23;
			position = -1;
			seed = 89;
		}
		lookupStrings = decoded;
	}
}
