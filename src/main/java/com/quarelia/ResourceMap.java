/*
 * Loads a resource of "key: value" lines into an unmodifiable forward map and a matching reverse
 * map. Instances are cached per base name, and for the default resource, behind Guava suppliers
 * that keep a loaded result for one second. forName and getDefault call load or loadDefault, which
 * fetch the resource from ActivationState's file system and build the maps through parse and then
 * invert. clearCache drops every supplier, so the next lookup reloads. The messages table, filled
 * once by the static initializer, supplies exception texts and the names used for resource
 * matching.
 */
package com.quarelia;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for resolving resource IDs, loaded from a standard 'map' resource
 */
public class ResourceMap {

	private final Map<String, String> entries;
	private final Map<String, String> reverseEntries;

	private ResourceMap() {
		// Both fields share one immutable empty map, so every lookup on this instance returns
		// null; loadDefault uses it when no default resource is usable.
		this.entries = this.reverseEntries = Collections.emptyMap();
	}

	/**
	 * Parse a ResourceMap from the specified resource
	 */
	private ResourceMap(Resource r) throws IOException {
		// Inverting before wrapping means a duplicate value throws inside the constructor, so no
		// half-built instance exists.
		final Map<String, String> e = parse(r);
		final Map<String, String> re = invert(e);
		this.entries = Collections.<String, String>unmodifiableMap(e);
		this.reverseEntries = Collections.<String, String>unmodifiableMap(re);
	}

	/** Utility for reversing a ResourceMap */
	public static Map<String, String> invert(final Map<String, String> e) {
		final boolean flag = DebugFlag.isEnabled();
		final HashMap<String, String> re = new HashMap<>();
		for (final Map.Entry<String, String> x : e.entrySet()) {
			// check for duplicate values
			if (re.containsKey(x.getValue())) {
				throw new LocalizedException2(messages[1]+x.getValue());
			} else {
				re.put(x.getValue(), x.getKey());
			}
			if (!flag)
				break;
		}
		if (Bean.getMarkers() != null)
			return re;
		DebugFlag.setEnabled(!flag);
		return re;
	}

	/** Utility for parsing a ResourceMap */
	public static Map<String, String> parse(final Resource r) throws IOException {
		final boolean flag = DebugFlag.isEnabled();
		final String[] rText = r.readLines(Charsets.UTF8, true);

		// parse line-by-line
		final HashMap<String, String> e = new HashMap<>();
		for (final String line : rText) {

			// split each line into key and value
			final int index = line.indexOf(':');
			if (index < 0) {
				throw new LocalizedException2(messages[5]+line);
			}
			final String k = line.substring(0, index).trim();
			final String v = line.substring(index + 1).trim();
			// Lines such as ":x" or "k:" trim to an empty part and are rejected.
			if (k.length() == 0 || v.length() == 0) {
				throw new LocalizedException2(messages[4]+line);
			}
			// A repeated key is rejected instead of overwriting the earlier value.
			if (e.containsKey(k)) {
				throw new LocalizedException2(messages[3]+k);
			}

			// store entry
			e.put(k, v);
			if (!flag) {
				Bean.setMarkers(new String[2]);
				return e;
			}
		}
		return e;
	}

	public String lookup(String key) {
		return getEntries().get(key);
	}

	/**
	 * The key is unique because invert rejects duplicate values; an unknown value gives null.
	 */
	public String lookupKey(String value) {
		return this.reverseEntries.get(value);
	}

	public Map<String, String> getEntries() {
		return this.entries;
	}

	// --------------------------------------------------------------------------------------------

	private static final ConcurrentHashMap<String, com.google.common.base.Supplier<ResourceMap>> cache = new StrictConcurrentHashMap<>();
	/**
	 * Volatile so a supplier stored by one thread is visible to others reading it.
	 */
	private static volatile com.google.common.base.Supplier<ResourceMap> defaultSupplier = null;

	static ResourceMap forName(final String baseName) {
		com.google.common.base.Supplier<ResourceMap> supplier;

		supplier = cache.get(baseName);
		if (supplier == null) {
			// First time we've seen this location
			// Create a caching supplier
			supplier = Suppliers.memoizeWithExpiration(new com.google.common.base.Supplier<ResourceMap>() {
				@Override
				public ResourceMap get() {
					return load(baseName);
				}
			}, 1, TimeUnit.SECONDS);
			cache.put(baseName, supplier);
		}
		// Use the supplier to get its cached value or load as necessary
		return supplier.get();
	}

	private static ResourceMap load(String baseName) {
		try {
			final Resource r = ActivationState.getFileSystem().getResource(baseName);
			if (r == null)
				return null;
			// The resource is skipped only when it has neither content nor readability; either one
			// is enough to parse it.
			if (!r.hasContent() && !r.isReadable())
				return null;
			return new ResourceMap(r);
		} catch (final IOException ex) {
			// Supplier.get cannot throw checked exceptions, so an IOException surfaces unchecked
			// to the callers of forName.
			throw new RuntimeException(ex);
		}
	}

	static ResourceMap getDefault() {
		com.google.common.base.Supplier<ResourceMap> supplier;
		supplier = defaultSupplier;
		if (supplier == null) {
			// Create a caching supplier
			supplier = Suppliers.memoizeWithExpiration(new com.google.common.base.Supplier<ResourceMap>() {
				@Override
				public ResourceMap get() {
					return loadDefault();
				}
			}, 1, TimeUnit.SECONDS);
			defaultSupplier = supplier;
		}
		// Use the supplier to get its cached value or load as necessary
		return supplier.get();
	}

	private static ResourceMap loadDefault() {
		try {
			// Unlike load, a missing or unusable default resource yields an empty ResourceMap
			// rather than null.
			final Resource r = ActivationState.getFileSystem().getDefaultResource();
			if (r == null)
				return new ResourceMap();
			if (!r.hasContent() && !r.isReadable())
				return new ResourceMap();
			return new ResourceMap(r);
		} catch (final IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Either a path suffix or an exact type match is enough.
	 */
	public static boolean isMatchingResource(final Resource r) {
		if (r.getPath().endsWith(messages[2]))
			return true;
		if (r.getType().equals(messages[0]))
			return true;
		return false;
	}

	public static void clearCache() {
		cache.clear();
		defaultSupplier = null;
	}

	private static final String[] messages;
	static {
		final String[] decoded = new String[6];
		// The second call continues filling the array at the index the first call returned.
		final int count = decodeInto("", 0x16, 90, decoded, 0);
		decodeInto("", 0x1f, 12, decoded, count);
		messages = decoded;
	}

	/**
	 * Decodes the length-prefixed chunks of the given data into the array, starting at the given count,
	 * and returns the new count
	 */
	private static int decodeInto(String data, int firstLength, int key, String[] out, int count) {
		// The first chunk's length is given by the caller; each later chunk is preceded by one
		// char holding its length. For firstLength 4, chunk one is chars 0 to 3, char 4 gives the
		// next length n, and chunk two starts at 5.
		int pos = 0;
		int length = firstLength;
		if (data.length() == 0) return count; else while (true) {
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Each char is combined by XOR with the key and a mask that restarts at position
				// zero for every chunk.
				chars[i] ^= key ^ mask(i % 7);
			}
			out[count++] = new String(chars).intern();
			pos += length;
			// Decoding ends once the position reaches the end of the data, and the count of filled
			// slots is returned.
			if (pos >= data.length())
				return count;
			length = data.charAt(pos);
			pos++;
		}
	}

	private static int mask(int index) {
		switch (index) {
			case 0:
				return 11;
			case 1:
				return 66;
			case 2:
				return 98;
			case 3:
				return 86;
			case 4:
				return 41;
			case 5:
				return 72;
			default:
				return 75;
		}
	}

}
