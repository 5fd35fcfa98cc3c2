/*
 * Adds a default entry to a JSON object's metadata object and puts that entry's name at the front
 * of a companion array, leaving the object unchanged when the entry is already present. Lookup
 * keys come from a string table that the static block fills from two packed sequences, each
 * decoded with its own seed. ensureMetadata rebuilds the metadata object with the new entry first
 * and the existing fields after it. It then rebuilds the array in the same way. It changes the
 * given object in place and does nothing when that object is null.
 */
package com.quarelia.dm;

import com.quarelia.util.BeanRegistry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MetadataDefaults {
	public static final String defaultTitle = "";
	public static final String defaultDescription = "";
	public static final List<String> keys;
	private static final String[] strings;

	static {
		String[] decoded = new String[13];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 72;
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			// The first sequence is decoded with seed 91 and fills the table from index 0; the
			// second, with seed 118, continues from where count stopped.
			decoded[count++] = decode(packed.substring(offset, offset + chunkLength).toCharArray(), 91);
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		packed = "";
		packedLength = "".length();
		chunkLength = 4;
		offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			decoded[count++] = decode(packed.substring(offset, offset + chunkLength).toCharArray(), 118);
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		strings = decoded;
		// Callers can't change this list, and it holds a single entry from the table.
		keys = Collections.unmodifiableList(Arrays.asList(new String[]{strings[6]}));
	}

	private MetadataDefaults() {
	}

	public static void ensureMetadata(JsonObject object) {
		Bean[] beans = BeanRegistry.getBeans();
		if (object != null) {
			JsonObject existing = object.has(strings[9]) && object.get(strings[2]).isJsonObject() ? object.getAsJsonObject(strings[2]) : null;
			// A new entry is built only when there is no metadata object or it lacks the
			// strings[4] key.
			if (existing == null || !existing.has(strings[4])) {
				JsonObject entry = new JsonObject();
				entry.addProperty(strings[11], strings[8]);
				entry.addProperty(strings[12], strings[0]);
				// The new entry goes in first; an existing field under the same key then replaces
				// its value, keeping its first position in Gson's ordered map.
				JsonObject merged = new JsonObject();
				merged.add(strings[1], entry);
				if (existing != null) {
					Iterator iterator = existing.entrySet().iterator();

					do {
						if (!iterator.hasNext()) {
							break;
						}

						Map.Entry field = (Map.Entry) iterator.next();
						merged.add((String) field.getKey(), (JsonElement) field.getValue());
					} while (beans != null);
				}

				object.add(strings[2], merged);
				// An existing strings[7] value is kept; only a missing one is filled in.
				if (!object.has(strings[7])) {
					object.addProperty(strings[7], strings[3]);
				}

				JsonArray array = new JsonArray();
				array.add(strings[1]);
				if (object.has(strings[5]) && object.get(strings[10]).isJsonArray()) {
					Iterator elements = object.getAsJsonArray(strings[10]).iterator();

					do {
						if (!elements.hasNext()) {
							break;
						}

						JsonElement element = (JsonElement) elements.next();
						array.add(element);
					} while (beans != null);
				}

				// Replaces any earlier array under strings[10] with the rebuilt one.
				object.add(strings[10], array);
			}
		}
	}

	/**
	 * Same scheme as the other tables, but the seed varies per sequence: each char is XORed in
	 * place with seed ^ key, where key is picked by index mod 7.
	 */
	private static String decode(char[] chars, int seed) {
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 79;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 67;
					break;
				case 4:
					key = 81;
					break;
				case 5:
					key = 107;
					break;
				default:
					key = 79;
					break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
