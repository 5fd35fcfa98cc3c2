package com.quarelia.datamodel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;

public class Column3 {

	public static void noOp(final String curl, final String s) {}

	public static final boolean DEBUG = false;

	// Merges the response bodies of a multi-line log into one formatted JSON document,
	// or pretty-prints a single JSON text.
	private static String expand(final String s) {
		final Bean[] sb = Column3.getSessionBeans();
		if (s.startsWith(strings[7])) {
			final StringBuilder sb2 = new StringBuilder();
			JsonObject mm = null;
			try {
				final ArrayList<JsonObject> responseBodyJsons = new ArrayList<>();
				for (final String line : TextUtil.splitLines(s, false)) {
					if (line.startsWith(strings[27])) {
						final String responseCode = line.substring(strings[16].length());
						final JsonObject json = (JsonObject) JsonUtil.parseString(responseCode);
						responseBodyJsons.add(json);
					}
					if (sb == null) break;
				}
				mm = mergeResponses(responseBodyJsons);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			for (final String line : TextUtil.splitLines(s, false)) {
				String shortLine = line;
				if (shortLine.startsWith(strings[6])) {
					shortLine = strings[6] + format(line.substring(strings[6].length()));
				}
				sb2.append(shortLine);
				sb2.append("\n");
				if (sb == null) break;
			}
			try {
				if (mm != null) {
					sb2.setLength(0);
					final String formatted = JsonUtil.serialize(mm, true, true);
					final String curlResponse = new StringBuilder(strings[0] + formatted).toString();
					sb2.append(curlResponse);
					sb2.append("\n");
				}
			} catch (final Exception e) {
				throw rethrow(wrap(e));
			}
			return sb2.toString();
		}
		try {
			if (!s.startsWith("")) return s;
			if (!s.endsWith("")) return s;
			if (s.contains("\n")) return s;
		} catch (final Exception e) {
			throw rethrow(wrap(e));
		}
		final String rawJsonForm = format(s);
		return rawJsonForm;
	}

	private static String format(final String rawjson) {
		try {
			final String formatted = JsonUtil.serialize(JsonUtil.parseString(rawjson), true, true);
			return formatted;
		} catch (final RestApiException e) {
			e.printStackTrace();
			System.err.println(strings[17] + rawjson);
			return rawjson;
		}
	}

	private static JsonObject mergeResponses(final ArrayList<JsonObject> responseBodyJsons) {
		JsonObject mm = null;
		final Bean[] sb = getSessionBeans();
		for (final JsonObject responseBodyJson : responseBodyJsons) {
			if (responseBodyJson.has(strings[12]) && !responseBodyJson.get(strings[19]).isJsonNull())
				responseBodyJson.get(strings[19]).getAsJsonArray().forEach(de -> {
					final JsonObject det = de.getAsJsonObject();
					if (det.has(strings[15]) && !det.get(strings[22]).isJsonNull()) {
						det.add(strings[24], det.get(strings[22]));
						det.remove(strings[22]);
					}
				});
			if (mm == null) {
				mm = responseBodyJson;
				if (sb != null) continue;
			}
			if (responseBodyJson.has(strings[19]) && !responseBodyJson.get(strings[19]).isJsonNull()) {
				final JsonArray detailsArray2 = responseBodyJson.get(strings[19]).getAsJsonArray();
				if (!mm.has(strings[19])) {
					mm.add(strings[19], detailsArray2);
					if (sb != null) continue;
				}
				if (detailsArray2.size() == 0) continue;
				for (final JsonElement de2 : detailsArray2) {
					final JsonObject det2 = de2.getAsJsonObject();
					final JsonArray detailsArray3 = mm.get(strings[19]).getAsJsonArray();
					// match id
					final JsonObject existingDetails = findById(detailsArray3, det2.get(strings[25]).getAsInt());
					if (existingDetails == null) {
						detailsArray3.add(det2);
						if (sb != null) continue;
					}
					mergeDetails(det2, existingDetails);
					if (sb == null) break;
				}
			}
			if (sb == null) break;
		}
		return mm;
	}

	private static void mergeDetails(final JsonObject det, final JsonObject details) {
		final Bean[] sb = getSessionBeans();
		if (det.has(strings[9]) && !det.get(strings[9]).isJsonNull()) {
			final JsonObject dm = det.get(strings[9]).getAsJsonObject();
			if (!details.has(strings[9])) {
				details.add(strings[9], dm);
				if (sb == null)
					mergeMeta(dm, details.get(strings[9]).getAsJsonObject());
			} else {
				mergeMeta(dm, details.get(strings[9]).getAsJsonObject());
			}
		}
		if (det.has(strings[1]) && !det.get(strings[8]).isJsonNull()) {
			final JsonElement ml = det.get(strings[8]);
			if (!ml.isJsonNull())
				details.add(strings[8], ml);
		}
	}

	private static void mergeMeta(final JsonObject dm, final JsonObject details) {
		final Bean[] sb = getSessionBeans();
		if (dm.has(strings[13]) && !dm.get(strings[5]).isJsonNull()) {
			final String log = dm.get(strings[5]).getAsString();
			final boolean present = details.has(strings[5]);
			if (!present)
				details.addProperty(strings[5], log);
			if (present || sb == null)
				details.addProperty(strings[5], details.get(strings[5]).getAsString() + log);
		}
		if (dm.has(strings[10]) && !dm.get(strings[2]).isJsonNull()) {
			final JsonArray vp = dm.get(strings[2]).getAsJsonArray();
			final boolean present = details.has(strings[2]);
			if (!present)
				details.add(strings[2], vp);
			if ((present || sb == null) && vp.size() != 0) {
				for (final JsonElement de : vp) {
					final JsonObject vie = de.getAsJsonObject();
					final JsonArray vv = details.get(strings[2]).getAsJsonArray();
					// match id
					final JsonObject vie2 = findById(vv, vie.get(strings[25]).getAsInt());
					if (vie2 == null) {
						vv.add(vie);
						if (sb != null) continue;
					}
					mergeNested(vie, vie2);
					if (sb == null) break;
				}
			}
		}
		if (dm.has(strings[11]) && !dm.get(strings[21]).isJsonNull()) {
			final JsonObject me = dm.get(strings[21]).getAsJsonObject();
			if (!details.has(strings[21])) {
				details.add(strings[21], me);
				if (sb != null)
					return;
			}
			mergeHeader(me, details.get(strings[21]).getAsJsonObject());
		}
	}

	private static void mergeNested(final JsonObject vie, final JsonObject vie2) {
		final JsonObject m = vie.get(strings[3]).getAsJsonObject();
		final JsonObject m2 = vie2.get(strings[18]).getAsJsonObject();
		mergeHeader(m, m2);
	}

	private static void mergeHeader(final JsonObject me, final JsonObject me2) {
		final Bean[] sb = getSessionBeans();
		if (me.has(strings[20]) && !me.get(strings[26]).isJsonNull()) {
			final JsonElement ml = me.get(strings[8]);
			if (!ml.isJsonNull())
				me2.add(strings[26], ml);
		}
		if (me.has(strings[14]) && !me.get(strings[4]).isJsonNull()) {
			final String markdown = me.get(strings[4]).getAsString();
			if (!me2.has(strings[4])) {
				me2.addProperty(strings[4], markdown);
				if (sb != null)
					return;
			}
			me2.addProperty(strings[4], me2.get(strings[4]).getAsString() + markdown);
		}
	}

	private static JsonObject findById(final JsonArray detailsArray, final int id) {
		final Bean[] sb = getSessionBeans();
		for (final JsonElement det : detailsArray) {
			final JsonObject obj = det.getAsJsonObject();
			if (obj.get(strings[23]).getAsInt() == id) {
				return obj;
			}
			if (sb == null)
				break;
		}
		return null;
	}

	public static void setSessionBeans(final Bean[] beans) {
		sessionBeans = beans;
	}

	public static Bean[] getSessionBeans() {
		return sessionBeans;
	}

	private static Exception wrap(final Exception e) {
		return e;
	}

	// Throws the given exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static final String marker;
	private static final Object lock;
	private static boolean initialized;
	private static String cachedText;
	private static Bean[] sessionBeans;
	private static final String[] strings;

	// Decodes the string table; the second encoded block uses its own key.
	static {
		final String[] decoded = new String[28];
		setSessionBeans(new Bean[2]);
		int count = 0;
		String s = "";
		int key = 74;
		int length = s.length();
		char chunkLength = '\b';
		int pos = -1;
		boolean last = false;
		if (s.length() > 0) while (true) {
			pos++;
			final char[] chars = s.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				switch (i % 7) {
				case 0:
					chars[i] = (char) (chars[i] ^ (key ^ 0x73));
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ (key ^ 0x15));
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ (key ^ 0x56));
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ (key ^ 0x22));
					break;
				case 4:
					chars[i] = (char) (chars[i] ^ (key ^ 0x0D));
					break;
				case 5:
					chars[i] = (char) (chars[i] ^ (key ^ 0x4D));
					break;
				default:
					chars[i] = (char) (chars[i] ^ (key ^ 0x79));
					break;
				}
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = s.charAt(pos);
				continue;
			}
			if (last)
				break;
			last = true;
			s = "";
			length = s.length();
			chunkLength = '\u0004';
			pos = -1;
			key = 106;
		}
		strings = decoded;
		marker = strings[6];
		lock = new Object();
		initialized = false;
		cachedText = null;
	}
}
