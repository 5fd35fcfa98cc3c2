/*
 * Builds Gson JsonObject trees by running JsonDocumentParser into a JsonRecorder, either over a
 * resource directly or over the entries of a zip archive held in memory. Both paths share one time
 * zone and the same parser flags. readZipJson reads the archive twice: first to find the prefix of
 * the main entry, then to load every entry under that prefix.
 */
package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarelia.util.ContextException;
import com.quarelia.util.Locales;
import com.quarelia.util.MissingEntryException;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
Reads JSON objects from resources.
*/
public class JsonLoader2 {

	/**
	 * The same fixed zone from SystemTimeZones is handed to every parse instead of the host's
	 * default zone.
	 */
	private static final TimeZone zone;
	/**
	 * Three strings used by readZipJson: the message of the missing-entry error, the lower-case
	 * suffix that marks the main entry, and the suffix whose length is cut from that entry's name
	 * to leave the prefix.
	 */
	private static final String[] strings;

	static {
		final String[] strs = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		int chunkLength = '3';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			// Each character is masked with 39 and a key repeating every seven positions.
			int index = 0;
			do {
				final int key;
				switch (index % 7) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 98;
					break;
				case 4:
					key = 70;
					break;
				case 5:
					key = 1;
					break;
				default:
					key = 105;
					break;
				}
				chars[index] = (char) (chars[index] ^ (39 ^ key));
				index++;
			} while (index < chars.length);
			strs[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(pos);
		}
		strings = strs;
		zone = SystemTimeZones.fixedZone;
	}

	/**
	Creates the JSON object from the source.
	*/
	public static JsonObject readJson(final Resource rsrc) throws IOException, ContextException {

		final JsonRecorder recorder = new JsonRecorder();
		final StreamAdapter adapter = new StreamAdapter(rsrc);
		// Both parse paths fix these flags: large resources are ignored and no ParserFactory is
		// supplied.
		final boolean ignoreLargeResources = true;
		final ParserFactory parsers = null;
		new JsonDocumentParser().parse(
			adapter,
			zone,
			recorder,
			ignoreLargeResources,
			parsers);
		return recorder.toJson();

	}

	public static JsonObject readZipJson(final Resource rsrc) throws IOException, ContextException {

		// Get the prefix from the name of the first matching entry in the zip.

		String prefix = null;
		// In the first pass, the first entry whose lower-cased name ends with strings[1] sets the
		// prefix; reaching the end without a match throws MissingEntryException.
		try (final ZipInputStream zip = new ZipInputStream(rsrc.openStream())) {
			do {
				final ZipEntry entry = zip.getNextEntry();
				if (entry == null) {
					throw new MissingEntryException(strings[0]);
				}
				if (entry.getName().toLowerCase(Locales.CASE_LOCALE).endsWith(strings[1])) {
					prefix = entry.getName().substring(0, entry.getName().length() - strings[2].length());
					break;
				}
			} while (true);
		}

		// Get all the zip entry byte arrays into a hash map.

		final Map<String, byte[]> entryByteArrays = new HashMap<>();
		// The second pass reopens the resource because a ZipInputStream only reads forward; it
		// keeps the bytes of every entry whose name starts with the prefix.
		try (final ZipInputStream szip = new ZipInputStream(rsrc.openStream())) {
			do {
				final ZipEntry entry = szip.getNextEntry();
				if (entry == null) {
					break;
				}
				if (!entry.getName().startsWith(prefix+"")) {
					continue;
				}
				// The +1 drops the one character after the prefix; for example, prefix "a" and
				// entry "a/B.json" give the key "b.json" after lower-casing.
				final String entryName = entry.getName().substring(prefix.length()+1);
				final byte[] entryBytes = StreamUtil.readAll(
					szip,
					false,
					-1);
				entryByteArrays.put(entryName.toLowerCase(Locales.CASE_LOCALE), entryBytes);
			} while (true);
		}

		// Parse the whole JSON document's data structure in memory.

		final JsonRecorder recorder = new JsonRecorder();
		final boolean ignoreLargeResources = true;
		final ParserFactory parsers = null;
		new JsonDocumentParser().parse(
			(resName) -> {
				return (entryByteArrays.get(resName) == null)
					? null
					: new ByteArrayStream(entryByteArrays.get(resName));
			},
			zone,
			recorder,
			ignoreLargeResources,
			parsers);
		return recorder.toJson();

	}

	static JsonArray coordinatePair(final double x, final double y) {
		final JsonArray pair = new JsonArray();
		pair.add(x);
		pair.add(y);
		return pair;
	}

	static JsonArray coordinateTriple(final double x, final double y, final double z) {
		final JsonArray triple = coordinatePair(x, y);
		// A NaN z is left out, so (1, 2, NaN) gives [1.0, 2.0] and (1, 2, 3) gives [1.0, 2.0,
		// 3.0].
		if (!Double.isNaN(z)) {
			triple.add(z);
		}
		return triple;
	}

}
