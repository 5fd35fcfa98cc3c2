package com.quarelia.datamodel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class SourceConfigReader {

	final HashMap<String,com.quarelia.queryapi.FieldExtMeta> queries = new HashMap<>();
	String source;

	private static final String keyOne;
	private static final String keyTwo;
	private static final String keyThree;
	private static final String keyFive;
	private static final String keyFour;

	private static final String[] strings;
	static {
		// Decodes the string table from its packed parts
		final String[] decoded = new String[20];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0018';
		int offset = -1;
		int key = 30;
		boolean lastPart = false;
		if (packed.length() > 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int i = 0;
			do {
				final int mask;
				switch (i % 7) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 78;
					break;
				case 2:
					mask = 46;
					break;
				case 3:
					mask = 81;
					break;
				case 4:
					mask = 125;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 84;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			// The second packed part uses another key
			packed = "";
			packedLength = packed.length();
			partLength = '\u0005';
			offset = -1;
			key = 56;
			lastPart = true;
		}
		strings = decoded;
		keyOne = strings[0];
		keyTwo = strings[13];
		keyThree = strings[18];
		keyFour = strings[9];
		keyFive = strings[17];
	}

	private SourceConfigReader(String s) {
		source = s;
	}

	/**
	 * @param props The properties to read the configuration from - the settings that are read are removed
	 */
	static SourceConfigReader load(Map<String,String> props, String defaultSource) {
		final SourceConfigReader r = new SourceConfigReader(defaultSource);

		// Read
		final JsonObject doc = readJsonObject(props);
		if (doc == null)
			return r;

		r.source = resolveSource(doc, r.source);

		fillQueries(doc, r.queries, r.source);
		return r;
	}

	// To simplify error handling, errors here will just result in no info being retrieved
	private static JsonObject readJsonObject(Map<String,String> props) {
		return readJsonObject(takeJsonText(props));
	}

	private static String takeJsonText(Map<String,String> props) {
		final String result;
		final boolean hasOneOfTwoSettings = props.containsKey(strings[5]);
		if (hasOneOfTwoSettings) {
			result = props.remove(keyOne);
			props.remove(strings[8]);
		} else {
			result = props.remove(keyTwo);
		}
		return result;
	}

	private static JsonObject readJsonObject(String json) {
		if (json == null)
			return null;

		try {
			final JsonElement config = com.quarelia.bean.JsonUtil.parseString(json);
			return config instanceof JsonObject ? config.getAsJsonObject() : null;
		} catch (com.quarelia.bean.restapi.RestApiException e) {
			return null;
		}
	}

	private static String resolveSource(JsonObject json, String defaultSource) {
		final JsonObject source = getObject(json, strings[3]);
		if (source == null) {
			return defaultSource;
		}

		final String workflowId = getString(source, strings[10]);
		if (workflowId == null) {
			return defaultSource;
		}

		return workflowId;
	}

	private static void fillQueries(JsonObject doc, Map<String,com.quarelia.queryapi.FieldExtMeta> map, String source) {
		final JsonObject qObj = getObject(doc, strings[2]);
		if (qObj == null) {
			return;
		}
		for (String name : qObj.keySet()) {
			final JsonObject elem = getObject(qObj,name);
			if (elem != null) {
				map.put(name, buildQuery(elem, source));
			}
		}
	}

	private static JsonObject getObject(JsonObject doc, String field) {
		if (doc == null || (!doc.has(field))) {
			return null;
		}
		final JsonElement elem = doc.get(field);
		return elem == null || (!elem.isJsonObject()) ? null : elem.getAsJsonObject();
	}

	private static String getString(JsonObject doc, String field) {
		if (doc == null || (!doc.has(field))) {
			return null;
		}
		final JsonElement elem = doc.get(field);
		return elem == null || (!elem.isJsonPrimitive())
				|| (!elem.getAsJsonPrimitive().isString()) ? null : elem.getAsString();
	}

	private static com.quarelia.queryapi.FieldExtMeta buildQuery(JsonObject def, String source) {
		if (def == null) {
			return null;
		}
		final com.quarelia.queryapi.FieldExtMeta q = new com.quarelia.queryapi.FieldExtMeta();
		q.source = source;

		q.description = buildDescription(def, strings[6], strings[7], strings[11], strings[14], strings[15], strings[16]);

		return q;
	}

	private static String buildDescription(JsonObject obj, String... keys) {
		final StringBuilder result = new StringBuilder();
		for (String key : keys) {
			final JsonElement elem = obj.get(key);
			if (elem == null || key.isEmpty()) {
				continue;
			}
			final String val;
			if (elem.isJsonPrimitive() && elem.getAsJsonPrimitive().isString()) {
				val = elem.getAsJsonPrimitive().getAsString();
			} else {
				val = com.quarelia.bean.JsonUtil.serialize(elem, true, false);
			}
			final String cleaned = Character.toUpperCase(key.charAt(0)) + key.substring(1).toLowerCase(com.quarelia.util.Locales.ROOT)
					.replaceAll(strings[4], " ").trim();
			result
			.append(strings[12])
			.append(cleaned)
			.append(strings[1])
			.append(val)
			.append(strings[19]);
		}

		final String res = result.toString().trim();
		return res.isEmpty() ? null : res;
	}

}
