/*
 * Builds a single text description of a request parameter from fluent setter calls, each returning
 * the same builder so calls can be chained. Calling build runs validate first, which rejects a
 * missing name, description or path, or an empty item list, before any text is produced. It then
 * joins the items with the combinator's word before the last one and appends segments read from
 * the shared string table. The query, summary, key/value pair and notes are each added only when
 * present and enabled. Instance field defaults also read that table, which the static block fills
 * when the class loads.
 */
package com.quarelia.bean.restapi.docs;

import java.util.ArrayList;
import java.util.List;

public final class ParameterDocBuilder {

	private String name;
	private String description;
	private String path;
	private String query;
	/**
	 * Chooses the joining word placed before the last item; it stays OR when a null combinator is
	 * passed.
	 */
	private FilterOperator combinator;
	/**
	 * Holds only trimmed, non-blank entries; build fails if it is empty.
	 */
	private List<String> items;
	/**
	 * Only ever appended to, never cleared, so notes from every appendNote call build up across
	 * repeated build calls.
	 */
	private final StringBuilder notes;
	/**
	 * Like detailed, this flag can only be switched off; no setter turns it back on.
	 */
	private boolean bodyIncluded = true;
	private String summary = strings[8];
	private boolean detailed = true;
	private String key = strings[14];
	private String value = strings[23];
	/**
	 * While blank, key and value are emitted exactly as given.
	 */
	private String basePath = null;
	private static final String[] strings;

	// decodes the string table
	static {
		String[] result = new String[32];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = 'N';
		int pos = -1;
		// With empty input the table is the fresh array, left unfilled.
		if (length == 0) strings = result; else outer: while (true) {
			int seed = 10;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int remaining = charCount;
				char[] target = chars;
				int currentSeed = seed;
				int decoding;
				if (charCount <= 1) {
					decoding = 0;
				} else {
					decoding = 1;
				}
				while (true) {
					if (decoding != 0) {
						if (remaining <= charIndex) {
							String decoded = new String(target).intern();
							switch (currentMode) {
								case 0:
									result[count++] = decoded;
									if ((pos += chunkLength) < length) {
										chunkLength = encoded.charAt(pos);
										break;
									}
									strings = result;
									break outer;
								default:
									result[count++] = decoded;
									if ((pos += chunkLength) < length) {
										chunkLength = encoded.charAt(pos);
										continue outer;
									}
									encoded = "";
									length = "".length();
									chunkLength = '#';
									pos = -1;
									break;
							}
							seed = 123;
							pos++;
							chunk = encoded.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int xorSeed = currentSeed;
					char[] buffer = target;
					int bufferIndex = charIndex;
					while (true) {
						char original = buffer[bufferIndex];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 36;
								break;
							case 1:
								mask = 31;
								break;
							case 2:
								mask = 86;
								break;
							case 3:
								mask = 44;
								break;
							case 4:
								mask = 120;
								break;
							case 5:
								mask = 18;
								break;
							default:
								mask = 21;
								break;
						}
						// Each character is XORed with the seed combined with a mask picked by its
						// position modulo 7.
						buffer[bufferIndex] = (char) (original ^ (xorSeed ^ mask));
						charIndex++;
						if (currentSeed != 0) {
							decoding = 1;
							break;
						}
						xorSeed = currentSeed;
						buffer = target;
						bufferIndex = currentSeed;
					}
				}
			}
		}
	}

	public ParameterDocBuilder() {
		// Defaults match those of setCombinatorAndItems, so an unconfigured builder joins with OR.
		this.combinator = FilterOperator.OR;
		this.items = new ArrayList<String>();
		this.notes = new StringBuilder();
	}

	public ParameterDocBuilder setName(String name) {
		this.name = name;
		return this;
	}

	public ParameterDocBuilder setDescription(String description) {
		this.description = description;
		return this;
	}

	public ParameterDocBuilder setPath(String path) {
		this.path = path;
		return this;
	}

	public ParameterDocBuilder setPathWithQuery(String path, String query) {
		this.path = path;
		this.query = query;
		return this;
	}

	/**
	 * Replaces rather than extends the item list; for example, values " a ", "" and null leave
	 * items as ["a"].
	 */
	public ParameterDocBuilder setCombinatorAndItems(FilterOperator combinator, String... values) {
		this.combinator = combinator != null ? combinator : FilterOperator.OR;
		this.items.clear();
		if (values != null) {
			for (String value : values) {
				if (!isBlank(value)) {
					this.items.add(value.trim());
				}
			}
		}
		return this;
	}

	/**
	 * Adds to the existing items, unlike setCombinatorAndItems, and silently drops blank input.
	 */
	public ParameterDocBuilder addItem(String item) {
		if (!isBlank(item)) {
			this.items.add(item.trim());
		}
		return this;
	}

	public ParameterDocBuilder appendNote(String note) {
		if (!isBlank(note)) {
			this.notes.append(note).append(strings[19]);
		}
		return this;
	}

	public ParameterDocBuilder setSummary(String summary) {
		this.summary = summary;
		return this;
	}

	public ParameterDocBuilder excludeBody() {
		this.bodyIncluded = false;
		return this;
	}

	public ParameterDocBuilder setKeyAndValue(String key, String value) {
		this.key = key;
		this.value = value;
		return this;
	}

	public ParameterDocBuilder setBasePath(String basePath) {
		this.basePath = basePath;
		return this;
	}

	public ParameterDocBuilder withoutDetails() {
		this.detailed = false;
		return this;
	}

	public String build() {
		// Validation runs first, so an incomplete builder throws IllegalStateException and
		// produces no partial text.
		validate();
		StringBuilder sb = new StringBuilder();
		sb.append(name).append(strings[9]);
		sb.append(strings[31]).append(joinItems(items, combinator)).append(strings[29]);
		sb.append(description).append(strings[11]);
		sb.append(strings[1]).append(escapeText(path)).append(strings[5]);
		// The query segment appears only when non-blank, but the separator on the next line is
		// written in every case.
		if (!isBlank(query)) {
			sb.append(query).append(strings[15]);
		}
		sb.append(strings[15]);
		if (this.bodyIncluded && !isBlank(summary)) {
			sb.append(summary).append(strings[11]);
		}
		// The key/value pair needs both details enabled and both parts non-blank; each part is
		// resolved and then attribute-escaped.
		if (this.detailed && !isBlank(key) && !isBlank(value)) {
			sb.append(strings[16]).append(strings[24]).append(escapeAttribute(resolvePath(key))).append(strings[10])
					.append(strings[25]).append(escapeAttribute(resolvePath(value))).append(strings[18]);
		}
		sb.append(strings[0]).append(strings[20]);
		// The notes section and its leading separator are omitted when no note was ever appended.
		if (notes.length() > 0) {
			sb.append(strings[15]).append(notes);
		}
		return sb.toString();
	}

	/**
	 * Checks run in a fixed order and the first failure throws, so only one problem is reported at
	 * a time.
	 */
	private void validate() {
		if (isBlank(name)) {
			throw new IllegalStateException(strings[7]);
		}
		if (isBlank(description)) {
			throw new IllegalStateException(strings[30]);
		}
		if (isBlank(path)) {
			throw new IllegalStateException(strings[22]);
		}
		if (items.isEmpty()) {
			throw new IllegalStateException(strings[2]);
		}
	}

	/**
	 * For items [a, b, c] with AND the result is a, strings[3], b, strings[21], c; a single item
	 * is returned without separators.
	 */
	private static String joinItems(List<String> items, FilterOperator combinator) {
		if (items == null || items.isEmpty()) {
			return "";
		}
		if (items.size() == 1) {
			return escapeText(items.get(0));
		}
		String and = combinator == FilterOperator.AND ? strings[21] : strings[4];
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				if (i == items.size() - 1) {
					sb.append(and);
				} else {
					sb.append(strings[3]);
				}
			}
			sb.append(escapeText(items.get(i)));
		}
		return sb.toString();
	}

	/**
	 * Whitespace-only strings count as blank, just like null.
	 */
	private static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * A null value becomes an empty string instead of failing.
	 */
	private static String escapeText(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("", strings[13]).replace("", strings[27]).replace("", strings[6]);
	}

	private String resolvePath(String path) {
		// A blank base path or blank input path is returned unchanged.
		if (isBlank(this.basePath) || isBlank(path)) {
			return path;
		}
		if (path.startsWith("") || path.contains(strings[28])) {
			return path;
		}
		String base = this.basePath.endsWith("") ? this.basePath : this.basePath + "";
		return base + path;
	}

	private static String escapeAttribute(String value) {
		// A null value becomes an empty string instead of failing.
		if (value == null) {
			return "";
		}
		return value.replace("", strings[12]).replace("", strings[26]).replace("", strings[17]);
	}
}
