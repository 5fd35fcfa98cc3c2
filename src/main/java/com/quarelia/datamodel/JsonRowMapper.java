/*
 * Turns rows of a CellTable into Jackson ObjectNodes, driven by a JSON root that describes the
 * target fields. The constructor matches each FieldMeta to a field descriptor in the root, checks
 * the mode rules and keeps one JsonField per field. It also records keyIndex, which buildRow reads
 * later. validate rechecks a later field list against those columns, and buildRow emits one object
 * per table row, so construction must succeed before either is used.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quarelia.FieldMeta;
import com.quarelia.util.AppException;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class JsonRowMapper {
	static final DateTimeFormatter DATE_TIME_FORMATTER;
	private final boolean strict;
	private final boolean includeNulls;
	private final String sourceName;
	private final List<JsonField> columns;
	/**
	 * Position of the last field whose descriptor matched strings[21]; stays -1 unless strict mode
	 * finds one.
	 */
	private int keyIndex;

	JsonRowMapper(final List<FieldMeta> fields, final JsonNode root, final String sourceName, final boolean strict,
			final boolean includeNulls) throws AppException {
		IntBuffers.checkName(sourceName);
		this.keyIndex = -1;
		this.columns = new ArrayList<>();
		this.sourceName = sourceName;
		this.strict = strict;
		this.includeNulls = includeNulls;
		// The same flag name is checked on the root and on every non-key descriptor, so the mode
		// decides both.
		final String openKey = this.strict ? strings[12] : strings[2];
		if (!root.path(strings[17]).isArray() || !root.path(openKey).asBoolean()) {
			throw new AppException(Messages.get(strings[8]));
		}
		// Keys are lowercased here, so descriptors whose keys differ only in case collapse, and
		// the later one wins.
		final Map<String, JsonNode> jsonFieldsByKey = new HashMap<>();
		for (final JsonNode node : root.path(strings[7])) {
			final String key = node.path(strings[9]).asText();
			IntBuffers.checkName(key);
			jsonFieldsByKey.put(key.toLowerCase(Locales.ROOT), node);
		}
		final Set<String> usedKeys = new HashSet<>();
		for (int i = 0; i < fields.size(); ++i) {
			final FieldMeta field = fields.get(i);
			// Only the field name is trimmed: " Name " finds a descriptor keyed "NAME", but a
			// descriptor key with spaces is never matched.
			final String key2 = field.name.trim().toLowerCase(Locales.ROOT);
			final JsonNode jsonNode = jsonFieldsByKey.get(key2);
			// A second field that normalizes to an already used key fails, reporting its 1-based
			// position, for example 3 for fields.get(2).
			if (jsonNode == null || !usedKeys.add(key2)) {
				throw new AppException(Messages.format(strings[22], i + 1));
			}
			final String jsonKey = jsonNode.path(strings[3]).asText();
			if (jsonKey.equals(strings[21])) {
				if (!this.strict) {
					throw new AppException(Messages.get(strings[23]));
				}
				this.keyIndex = i;
			} else {
				if (!jsonNode.path(openKey).asBoolean() || jsonNode.path(strings[10]).asBoolean()) {
					throw new AppException(Messages.format(strings[14], jsonKey));
				}
			}
			// JsonField keeps i, so columns stay in field order and i serves as the CellTable
			// column index.
			this.columns.add(new JsonField(i, field.dataType, jsonNode));
		}
		if (this.strict && this.keyIndex < 0) {
			throw new AppException(Messages.get(strings[1]));
		}
		// Strict mode needs a column besides the key column, so a lone key column (size 1) is
		// rejected; non-strict needs at least one column.
		if (this.columns.size() <= (this.strict ? 1 : 0)) {
			throw new AppException(Messages.get(strings[5]));
		}
		if (this.strict) {
			return;
		}
		// Non-strict only: a descriptor with strings[20] set and strings[15], strings[18],
		// strings[19] all unset must have been claimed by some field.
		for (final Map.Entry<String, JsonNode> entry : jsonFieldsByKey.entrySet()) {
			final JsonNode jsonField = entry.getValue();
			if (jsonField.path(strings[20]).asBoolean()) {
				if (!jsonField.path(strings[15]).asBoolean()) {
					if (!jsonField.path(strings[18]).asBoolean() && !jsonField.path(strings[19]).asBoolean()) {
						if (!usedKeys.contains(entry.getKey())) {
							throw new AppException(
									Messages.format(strings[0],
											jsonField.path(strings[3]).asText()));
						}
					}
				}
			}
		}
	}

	/**
	 * Requires the same count and, at each column's index, a field whose trimmed name equals
	 * jsonKey ignoring case and whose dataType equals valueType.
	 */
	void validate(final List<FieldMeta> fields) throws AppException {
		if (fields.size() != this.columns.size()) {
			throw createValidationError();
		}
		for (final JsonField col : this.columns) {
			final FieldMeta field = fields.get(col.index);
			if (col.jsonKey.equalsIgnoreCase(field.name.trim())) {
				if (col.valueType == field.dataType) {
					continue;
				}
			}
			throw createValidationError();
		}
	}

	private static AppException createValidationError() {
		return new AppException(Messages.get(strings[4]));
	}

	/**
	 * Each row object starts with a nested object under strings[11] holding sourceName, then gets
	 * one entry per column.
	 */
	ObjectNode buildRow(final CellTable table, final int row, final long jobId) throws AppException {
		final ObjectNode rowObject = JsonNodeFactory.instance.objectNode();
		rowObject.putObject(strings[11]).put(strings[13], this.sourceName);
		for (final JsonField col : this.columns) {
			final Object value = table.getCell(col.index, row);
			// The key column always needs a value, as does a non-strict mapper's column whose own
			// strict flag is set.
			final boolean requireValue = col.index == this.keyIndex
					|| (!this.strict && col.strict);
			if (value != null) {
				col.putValue(rowObject, value, jobId);
			} else if (requireValue || (this.includeNulls && !col.allowBlank)) {
				throw new AppException(Messages.format(strings[16], jobId, col.jsonKey));
			} else if (this.includeNulls) {
				rowObject.putNull(col.jsonKey);
			}
		}
		return rowObject;
	}

	private static final String[] strings;

	// Decodes the string table: two encoded chunks, each a sequence of length-prefixed parts.
	static {
		final String[] parts = new String[24];
		int partIndex = 0;
		String data = "";
		int dataLength = "".length();
		int partLength = 'B';
		int xorKey = 51;
		boolean lastChunk = false;
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			final char[] charArray = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				switch (j % 7) {
					case 0:
						mask = 88;
						break;
					case 1:
						mask = 68;
						break;
					case 2:
						mask = 19;
						break;
					case 3:
						mask = 77;
						break;
					case 4:
						mask = 97;
						break;
					case 5:
						mask = 80;
						break;
					default:
						mask = 76;
						break;
				}
				// The mask cycles every 7 characters of a part and is combined with the current
				// chunk key.
				charArray[j] = (char) (charArray[j] ^ (xorKey ^ mask));
				j++;
			} while (j < charArray.length);
			parts[partIndex++] = new String(charArray).intern();
			pos += partLength;
			// The character after a part gives the next part's length; running past the data moves
			// to the second chunk or stops.
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastChunk) {
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = 'c';
			xorKey = 45;
			pos = -1;
			lastChunk = true;
		}
		strings = parts;
		// Built last because its pattern comes from the decoded table; formatting uses the UTC
		// zone.
		DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern(strings[6], Locales.ROOT).withZone(ZoneOffset.UTC);
	}
}
