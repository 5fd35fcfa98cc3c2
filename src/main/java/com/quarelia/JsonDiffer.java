package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarelia.bean.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonDiffer {

	private List<JsonRecord> operations;

	private JsonDiffer() {
		this.operations = new ArrayList<JsonRecord>();
	}

	/**
	 * Returns a list of operations that have to be applied on a, in order to
	 * obtain b.
	 *
	 * @throws CrashException
	 */
	public static List<JsonRecord> diff(final JsonElement a, final JsonElement b) throws CrashException {
		if (a == null) {
			throw new IllegalArgumentException(strings[5]);
		}
		if (b == null) {
			throw new IllegalArgumentException(strings[0]);
		}

		final JsonDiffer differ = new JsonDiffer();

		try {
			differ.diffElements("", a, b);
		} catch (final Throwable e) {
			final String message = e.getMessage();
			final String aText = JsonUtil.serialize(a, true, false);
			final String bText = JsonUtil.serialize(b, true, false);
			throw new CrashException(strings[7] + e + strings[4] + message + strings[6] + aText + strings[8] + bText,
					e);
		}

		return differ.operations;
	}

	public static JsonArray toJsonArray(final List<JsonRecord> myOperations, final List<JsonRecord> prior) {
		JsonRecord priorRec = null;
		if ((prior != null) && (!prior.isEmpty())) {
			priorRec = prior.get(prior.size() - 1);
		}

		final JsonArray result = new JsonArray(myOperations.size());
		for (final JsonRecord record : myOperations) {
			result.add(record.toJson(priorRec));
			priorRec = record;
		}
		return result;
	}

	private void diffElements(final String path, final JsonElement a, final JsonElement b) throws CrashException {
		if (a == null) {
			throw new CrashException(strings[9], path, FailureKind.CRASH);
		}
		if (b == null) {
			throw new CrashException(strings[1], path, FailureKind.CRASH);
		}

		if (a.equals(b)) {
			// no differences
			return;
		}

		if (a.isJsonNull() || b.isJsonNull()) {
			// if one is not null and the other null
			setValueAt(path, b);
			return;
		}

		if (a.isJsonObject() && b.isJsonObject()) {
			diffObjects(path, a.getAsJsonObject(), b.getAsJsonObject());
			return;
		}

		if (a.isJsonArray() && b.isJsonArray()) {
			diffArrays(path, a.getAsJsonArray(), b.getAsJsonArray());
			return;
		}

		if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
			diffPrimitives(path, a.getAsJsonPrimitive(), b.getAsJsonPrimitive());
			return;
		}

		setValueAt(path, b);
	}

	private void diffObjects(final String path, final JsonObject a, final JsonObject b) throws CrashException {
		for (final Map.Entry<String, JsonElement> entry : b.entrySet()) {
			final String key = entry.getKey();
			final JsonElement value = entry.getValue();

			if (!a.has(key)) {
				// key does not exist in a
				addKeyValue(path, key, value);
			} else {
				diffElements(path + "" + escapeKey(key), a.get(key), value);
			}
		}

		for (final Map.Entry<String, JsonElement> entry : a.entrySet()) {
			final String key = entry.getKey();

			if (!b.has(key)) {
				// key does not exist in b
				final JsonRecord op = new JsonRecord();
				op.kind = PatchOpType.REMOVE_KEY_FROM_OBJECT;
				op.label = path;
				op.extra = key;
				operations.add(op);
			}
		}
	}

	private void diffArrays(final String path, final JsonArray a, final JsonArray b) throws CrashException {
		final int aLength = a.size();
		final int bLength = b.size();

		if (bLength < aLength) {
			// if b has less elements than a, simply set it as the new value
			setValueAt(path, b);
			return;
		}

		if (bLength > aLength) {
			// append additional elements b
			for (int i = aLength; i < bLength; i++) {
				final JsonRecord op = new JsonRecord();
				op.kind = PatchOpType.ADD_ELEMENT_TO_ARRAY;
				op.label = path;
				op.count = i;
				op.payload = b.get(i);
				operations.add(op);
			}
		}

		// compare elements which exist in a and b
		for (int i = 0, l = Math.min(aLength, bLength); i < l; i++) {
			diffElements(path + "" + i, a.get(i), b.get(i));
		}
	}

	private void diffPrimitives(final String path, final JsonPrimitive a, final JsonPrimitive b)
			throws CrashException {
		if (a.equals(b)) {
			// no differences
			return;
		}

		if (a.isString() && b.isString()) {
			// if old string value is a prefix of new string value, then append
			// remaining characters
			final String as = a.getAsString();
			final String bs = b.getAsString();

			if (bs.startsWith(as)) {
				final String string = bs.substring(as.length());

				if (!string.isEmpty()) {
					final JsonRecord op = new JsonRecord();
					op.kind = PatchOpType.APPEND_TO_STRING;
					op.label = path;
					op.payload = new JsonPrimitive(string);
					operations.add(op);
				}

				return;
			}
		}

		setValueAt(path, b);
	}

	private String escapeKey(final String key) {
		return key.replace("", strings[3]).replace("", strings[2]);
	}

	private void addKeyValue(final String path, final String key, final JsonElement value) {
		final JsonRecord op = new JsonRecord();
		op.kind = PatchOpType.ADD_KEY_VALUE_TO_OBJECT;
		op.label = path;
		op.extra = key;
		op.payload = value;
		operations.add(op);
	}

	private void setValueAt(final String path, final JsonElement value) {
		final JsonRecord op = new JsonRecord();
		op.kind = PatchOpType.SET_VALUE_AT_PATH;
		op.label = path;
		op.payload = value;
		operations.add(op);
	}

	private static final String[] strings;
	// decodes the packed string table
	static {
		final String[] table = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = ',';
		int key = 47;
		boolean lastPart = false;
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 105;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 14;
					break;
				case 4:
					mask = 52;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 11;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			offset += partLength;
			if (offset < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '\u0006';
			offset = -1;
			key = 3;
			lastPart = true;
		}
		strings = table;
	}
}
