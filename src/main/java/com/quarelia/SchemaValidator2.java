/*
 * Walks a schema tree and records warnings, each tagged with the path of the node that caused it,
 * in a ValidationContext shared by the whole run. validate stores the definition names first, then
 * walks the root and each definition through validateNode. validateNode recurses into items, anyOf
 * branches and properties, and it calls checkObject for object nodes. That context also adds up
 * property counts and tracks the deepest depth reached, and both go into the returned
 * ValidationReport.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds configurable limits and runs the actual schema analysis.
 */
public final class SchemaValidator2 {

	/** Default max schema depth before warning. */
	public static final int DEFAULT_MAX_DEPTH = 10;

	/** Default max enum items before warning. */
	public static final int DEFAULT_MAX_ENUM_ITEMS = 500;

	/** Default max property count before warning. */
	public static final int DEFAULT_MAX_COMPLEXITY = 5000;

	/**
	 * Each limit is checked with a strict greater-than, so a value equal to its limit passes: with
	 * maxDepth 10, depth 10 is fine and depth 11 warns.
	 */
	private final int maxDepth;
	private final int maxEnumItems;
	private final int maxComplexity;

	/** Create validator with default limits. */
	public SchemaValidator2() {
		this(DEFAULT_MAX_DEPTH, DEFAULT_MAX_ENUM_ITEMS, DEFAULT_MAX_COMPLEXITY);
	}

	/**
	 * Create validator with explicit limits.
	 * @param maxDepth maximum allowed schema depth
	 * @param maxEnumItems maximum allowed enum items
	 * @param maxComplexity maximum allowed property count
	 */
	public SchemaValidator2(int maxDepth, int maxEnumItems, int maxComplexity) {
		this.maxDepth = maxDepth;
		this.maxEnumItems = maxEnumItems;
		this.maxComplexity = maxComplexity;
	}

	/**
	 * Run structural schema validation.
	 * @param schema root schema node to validate
	 * @return analysis report containing warnings, property count and maximum depth
	 */
	public ValidationReport validate(TagSource schema) {
		// A null schema gives one warning at the root path, with a property count and depth of
		// zero, and nothing is walked.
		if (schema == null) return new ValidationReport(Collections.singletonList(
				new KeyValuePair("", strings[8])), 0, 0);

		ValidationContext result = new ValidationContext();

		if ((schema.type != SchemaType.OBJECT) && (schema.anyOf == null)) {
			result.add("", strings[9]);
		}

		// Definition names are stored before any node is visited, so a reference from the root
		// finds a definition wherever that definition appears.
		if (schema.defs != null) {
			result.names.addAll(schema.defs.keySet());
		}

		validateNode(schema, "", 0, result);

		if (schema.defs != null) {
			for (Map.Entry<String, TagSource> entry : schema.defs.entrySet()) {
				// Each definition is walked starting from depth 0, not from the depth at which it
				// is referenced.
				validateNode(entry.getValue(), strings[1] + entry.getKey(), 0, result);
			}
		}

		if (result.count > maxComplexity) {
			// count is the sum that checkObject adds up over every object node, in the root and in
			// all definitions.
			result.add("", strings[21] + result.count + strings[0] + maxComplexity);
		}

		return new ValidationReport(result.entries, result.count, result.index);
	}

	// ── Recursive Node Check───────────────────

	private void validateNode(TagSource node, String path, int depth, ValidationContext result) {
		if (node == null) return;

		// The depth is recorded before the limit check, so a node that is too deep still raises
		// the reported maximum, for example to 11.
		if (depth > result.index) result.index = depth;

		if (depth > maxDepth) {
			result.add(path, strings[14] + maxDepth
					+ strings[2] + depth);
			// Returning here skips the children, so a branch that is too deep gives one warning
			// and not one per descendant.
			return;
		}

		if ((node.type != null) && (node.anyOf != null) && !node.anyOf.isEmpty()) {
			result.add(path, strings[5]);
		}

		if (node.ref != null) {
			if (!node.ref.startsWith(strings[19])) {
				result.add(path, strings[6]
						+ node.ref + strings[10]);
			} else {
				String defName = node.ref.substring(strings[20].length());
				if (!result.names.contains(defName)) {
					result.add(path, strings[13] + node.ref
							+ strings[7]);
				}
			}
			// A reference node is checked only for its target; its other fields are never
			// examined.
			return;
		}

		// The resolved type only decides whether the object checks run; the enum, items, anyOf and
		// properties checks run for every node.
		SchemaType resolved = resolveType(node);
		if (resolved == SchemaType.OBJECT) {
			checkObject(node, path, depth, result);
		}

		if ((node.enumValues != null) && (node.enumValues.size() > maxEnumItems)) {
			result.add(path, strings[12] + node.enumValues.size()
					+ strings[11] + maxEnumItems);
		}

		if (node.items != null) {
			validateNode(node.items, path + strings[4], depth + 1, result);
		}

		if (node.anyOf != null) {
			for (int idx = 0; idx < node.anyOf.size(); idx++) {
				TagSource branch = node.anyOf.get(idx);
				// anyOf branches keep the parent's depth, while items and properties add one.
				validateNode(branch, path + strings[16] + idx, depth, result);
			}
		}

		if (node.properties != null) {
			for (Map.Entry<String, TagSource> entry : node.properties.entrySet()) {
				String childPath = path + "" + entry.getKey();
				validateNode(entry.getValue(), childPath, depth + 1, result);
			}
		}
	}

	/**
	 * An additionalProperties value that is null, non-Boolean or true each raises a warning.
	 */
	private void checkObject(TagSource node, String path, int depth, ValidationContext result) {
		// Only an explicit Boolean false passes without a warning.
		if (node.additionalProperties == null) {
			result.add(path, strings[3]);
		} else if (!(node.additionalProperties instanceof Boolean) || (Boolean) node.additionalProperties) {
			result.add(path, strings[15] + node.additionalProperties);
		}

		Set<String> propNames = (node.properties != null)
				? node.properties.keySet()
				: Collections.<String>emptySet();
		// Only object nodes add to the count, one for each declared property name.
		result.count += propNames.size();

		// Copying the required names into a set makes the comparison ignore order and duplicates:
		// required [a, a, b] matches properties {a, b}.
		Set<String> keySlots = (node.required != null)
				? new LinkedHashSet<String>(node.required)
				: Collections.<String>emptySet();

		// missing holds properties that are not required, and stray holds required names that are
		// not declared. With properties {a, b} and required {b, c}, missing is [a] and stray is
		// [c].
		if (!keySlots.equals(propNames)) {
			Set<String> missing = new LinkedHashSet<String>(propNames);
			missing.removeAll(keySlots);
			Set<String> stray = new LinkedHashSet<String>(keySlots);
			stray.removeAll(propNames);

			StringBuilder msg = new StringBuilder(strings[17]);
			if (!missing.isEmpty()) {
				msg.append(strings[22]).append(missing);
			}
			if (!stray.isEmpty()) {
				msg.append(strings[18]).append(stray);
			}
			result.add(path, msg.toString());
		}
	}

	/**
	 * A list type resolves to its first SchemaType that is not NULL, so [NULL, OBJECT] gives
	 * OBJECT. Any other shape resolves to null, and then no object checks run.
	 */
	private static SchemaType resolveType(TagSource node) {
		if (node.type instanceof SchemaType) {
			return (SchemaType) node.type;
		}
		if (node.type instanceof ArrayList) {
			@SuppressWarnings("unchecked")
			ArrayList<Object> arr = (ArrayList<Object>) node.type;
			for (Object o : arr) {
				if (o instanceof SchemaType && o != SchemaType.NULL) {
					return (SchemaType) o;
				}
			}
		}
		return null;
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[23];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 24;
		int position = -1;
		int key = 35;
		boolean secondPart = false;
		if (dataLength != 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 9;
					break;
				case 4:
					mask = 126;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 120;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 18;
			position = -1;
			key = 27;
			secondPart = true;
		}
		strings = decoded;
	}
}
