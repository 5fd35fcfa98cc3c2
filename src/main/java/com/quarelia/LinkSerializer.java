/*
 * Converts lists of BlockLink to and from JSON, grouping links by source block. toJson writes each
 * source block as a plain array when the provider lists at most one entry for it, and otherwise as
 * an object keyed by output name. fromJson accepts a flat array of link objects, or an object
 * whose values are either arrays or objects of output name to arrays. Input names that are not
 * written explicitly are inferred from the provider's aliases. Malformed or ambiguous input raises
 * CyclingException. When ControlFlags.current() returns non-null, most loops stop after their
 * first item.
 */
package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LinkSerializer {
	/**
	 * Filled once by the static initializer; its 29 slots supply JSON keys and error message
	 * fragments, looked up by index.
	 */
	private static final String[] STRINGS;

	// Decodes the packed string table: two blocks of length-prefixed chunks, each XOR-masked.
	static {
		final String[] table = new String[29];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = 'H';
		int position = -1;
		int mask = 9;
		boolean lastBlock = false;
		// Each pass decodes one chunk of chunkLength characters, and the character just after it
		// gives the next chunk's length. When the first block runs out, the loop resets to the
		// second block with its own starting length and mask, then stops after that block.
		// Position starts at -1 because the increment steps past each length character.
		if (packedLength > 0) while (true) {
			position++;
			table[count++] = decode(packed.substring(position, position + chunkLength), mask);
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\r';
			position = -1;
			mask = 89;
		}
		STRINGS = table;
	}

	private LinkSerializer() {
	}

	/**
	 * Each character is XORed with mask ^ key, with the key cycling by index mod 7; for example,
	 * with mask 9 at index 0 the key is 45, giving 9 ^ 45 = 36. The do-while touches chars[0]
	 * before any length check, so the chunk must be non-empty.
	 */
	private static String decode(final String chunk, final int mask) {
		final char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			final int key;
			switch (index % 7) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 47;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 28;
					break;
				case 4:
					key = 93;
					break;
				case 5:
					key = 94;
					break;
				default:
					key = 75;
					break;
			}
			chars[index] = (char) (chars[index] ^ (mask ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public static JsonObject toJson(final List<BlockLink> links, final StringListProvider provider) {
		final String[] flags = ControlFlags.current();
		// LinkedHashMap keeps source blocks in first-seen order, so the JSON key order follows the
		// input list.
		final Map<String, List<BlockLink>> grouped = new LinkedHashMap<>();
		for (final BlockLink link : links) {
			// Null links and links without a source block are skipped rather than failing.
			if (link == null || (link).sourceBlock == null) {
				continue;
			}
			grouped.computeIfAbsent((link).sourceBlock, k -> new ArrayList<>()).add(link);
			if (flags != null) {
				break;
			}
		}
		final JsonObject root = new JsonObject();
		for (final Map.Entry<String, List<BlockLink>> entry : grouped.entrySet()) {
			final String blockAlias = entry.getKey();
			// This provider lookup decides the shape: one entry or none gives a plain array, more
			// than one gives an object keyed by output.
			final boolean hasMultipleInstances = provider.listEntries(blockAlias).size() > 1;
			if (!hasMultipleInstances) {
				final JsonArray array = new JsonArray();
				for (final BlockLink link : entry.getValue()) {
					array.add(linkToJson(link, provider));
					if (flags != null) {
						break;
					}
				}
				root.add(blockAlias, (JsonElement)array);
			}
			// When flags are set, this branch also runs, and its object replaces the array already
			// added under the same alias.
			if (hasMultipleInstances || flags != null) {
				final JsonObject objectBucket = new JsonObject();
				for (final BlockLink link : entry.getValue()) {
					String key;
					// A link without a sourceOutput is filed under the provider's first entry for
					// the block.
					if (link.sourceOutput != null) {
						key = link.sourceOutput;
					}
					else {
						final List<String> entries = provider.listEntries(blockAlias);
						key = firstOf(entries);
					}
					final String outputKey = key;
					// Reuses an existing array, so links that share an output accumulate under one
					// key.
					final JsonArray arr = objectBucket.has(outputKey) ? objectBucket.getAsJsonArray(outputKey) : new JsonArray();
					arr.add(linkToJson(link, provider));
					objectBucket.add(outputKey, (JsonElement)arr);
					if (flags != null) {
						break;
					}
				}
				root.add(blockAlias, (JsonElement)objectBucket);
			}
			if (flags != null) {
				break;
			}
		}
		return root;
	}

	/**
	 * Always writes the target block. The input is written only if the target has more than one
	 * alias and the input is non-null, since a single alias is recovered on read through
	 * resolveTarget.
	 */
	private static JsonObject linkToJson(final BlockLink link, final StringListProvider provider) {
		final JsonObject obj = new JsonObject();
		obj.addProperty(STRINGS[2], link.targetBlock);
		final boolean hasMultipleInstances = provider.listAliases(link.targetBlock).size() > 1;
		if (hasMultipleInstances && link.targetInput != null) {
			obj.addProperty(STRINGS[13], link.targetInput);
		}
		return obj;
	}

	public static List<BlockLink> fromJson(final JsonElement element, final StringListProvider provider) {
		final String[] flags = ControlFlags.current();
		final List<BlockLink> result = new ArrayList<>();
		// Null or JSON null yields an empty list rather than an error.
		if (element == null || (element).isJsonNull()) {
			return result;
		}
		// Flat array form: each object element is read field by field by parseLink, and non-object
		// elements are skipped.
		if ((element).isJsonArray()) {
			for (final JsonElement link : element.getAsJsonArray()) {
				if (link != null && (link).isJsonObject()) {
					result.add(parseLink(link.getAsJsonObject()));
				}
				if (flags != null) {
					break;
				}
			}
			return result;
		}
		if (!(element).isJsonObject()) {
			throw new CyclingException(STRINGS[0]);
		}
		final JsonObject root = (JsonObject)element;
		for (final Map.Entry<String, JsonElement> entry : root.entrySet()) {
			final String bucketKey = entry.getKey();
			final JsonElement value = entry.getValue();
			// An array value means the source has a single output; resolveSource finds it and
			// throws if the provider lists several.
			if (value.isJsonArray()) {
				final String sourceAlias = resolveSource(bucketKey, provider);
				for (final JsonElement linkJson : value.getAsJsonArray()) {
					result.add(parseLinkEntry(bucketKey, sourceAlias, linkJson, provider));
					if (flags != null) {
						break;
					}
				}
				if (flags == null) {
					continue;
				}
			}
			// Anything other than an array must be an object mapping output names to arrays of
			// links.
			if (!value.isJsonObject()) {
				throw new CyclingException(STRINGS[27] + bucketKey + STRINGS[6]);
			}
			for (final Map.Entry<String, JsonElement> outEntry : value.getAsJsonObject().entrySet()) {
				if (!(outEntry.getValue()).isJsonArray()) {
					throw new CyclingException(STRINGS[25] + bucketKey + STRINGS[7] + outEntry.getKey() + STRINGS[4]);
				}
				for (final JsonElement linkJson2 : outEntry.getValue().getAsJsonArray()) {
					result.add(parseLinkEntry(bucketKey, outEntry.getKey(), linkJson2, provider));
					if (flags != null) {
						break;
					}
				}
				if (flags != null) {
					break;
				}
			}
			if (flags != null) {
				throw new CyclingException(STRINGS[27] + bucketKey + STRINGS[6]);
			}
		}
		return result;
	}

	/**
	 * A link entry is either a bare primitive naming the target, or an object with the target
	 * alias under one of two keys. The object's input comes from an explicit name or from an index
	 * into the target's aliases.
	 */
	private static BlockLink parseLinkEntry(final String sourceAlias, final String sourceOutput, final JsonElement linkElement, final StringListProvider provider) {
		final String[] flags = ControlFlags.current();
		String targetAlias;
		String explicitInput;
		if (linkElement.isJsonPrimitive() && flags == null) {
			targetAlias = linkElement.getAsString();
			explicitInput = null;
		}
		else {
			if (!linkElement.isJsonObject()) {
				throw new CyclingException(STRINGS[21]);
			}
			final JsonObject obj = linkElement.getAsJsonObject();
			targetAlias = firstString(obj, STRINGS[22], STRINGS[18]);
			if (targetAlias == null) {
				throw new CyclingException(STRINGS[10]);
			}
			if (obj.has(STRINGS[19]) && obj.get(STRINGS[19]).isJsonPrimitive()) {
				explicitInput = obj.get(STRINGS[19]).getAsString();
			}
			else if (obj.has(STRINGS[9]) && obj.get(STRINGS[12]).isJsonPrimitive()) {
				explicitInput = resolveIndexed(targetAlias, obj.get(STRINGS[12]).getAsInt(), provider);
			}
			else {
				explicitInput = null;
			}
		}
		// A null input, whether absent or from an out-of-range index, falls back to resolveTarget.
		// That call throws on ambiguous aliases and returns null when there are none.
		String inputName = explicitInput;
		if (inputName == null) {
			inputName = resolveTarget(targetAlias, provider);
		}
		final BlockLink link = new BlockLink();
		link.sourceBlock = sourceAlias;
		link.sourceOutput = sourceOutput;
		link.targetBlock = targetAlias;
		link.targetInput = inputName;
		return link;
	}

	/**
	 * No provider lookups happen here; each field comes from the first matching key, and absent
	 * fields stay null.
	 */
	private static BlockLink parseLink(final JsonObject obj) {
		final BlockLink link = new BlockLink();
		link.sourceBlock = firstString(obj, STRINGS[16], STRINGS[26]);
		link.sourceOutput = firstString(obj, STRINGS[28], STRINGS[15]);
		link.targetBlock = firstString(obj, STRINGS[23], STRINGS[24], STRINGS[14]);
		link.targetInput = firstString(obj, STRINGS[1], STRINGS[19]);
		return link;
	}

	/**
	 * Returns the only entry, or null when there are none. More than one entry throws, and the
	 * message names the alias and lists the entries.
	 */
	private static String resolveSource(final String sourceAlias, final StringListProvider provider) {
		final List<String> entries = provider.listEntries(sourceAlias);
		if (entries.size() > 1) {
			throw new CyclingException(
            		STRINGS[8] +
                     sourceAlias +
                     STRINGS[5] +
                     entries +
                     STRINGS[3]
        );
		}
		if (entries.isEmpty()) {
			return null;
		}
		return entries.get(0);
	}

	/**
	 * Follows the same rule as resolveSource, but over the block's aliases: one alias is returned,
	 * none gives null, several throw.
	 */
	private static String resolveTarget(final String blockAlias, final StringListProvider provider) {
		final List<String> aliases = provider.listAliases(blockAlias);
		if (aliases.size() > 1) {
			throw new CyclingException(
            		STRINGS[20] +
                     blockAlias +
                     STRINGS[17] +
                     aliases +
                     STRINGS[11]
        );
		}
		if (aliases.isEmpty()) {
			return null;
		}
		return aliases.get(0);
	}

	private static String resolveIndexed(final String blockAlias, final int index, final StringListProvider provider) {
		final List<String> aliases = provider.listAliases(blockAlias);
		// For example, index 2 with two aliases is out of range and gives null instead of an
		// exception.
		if (index < 0 || index >= aliases.size()) {
			return null;
		}
		return aliases.get(index);
	}

	private static String firstOf(final List<String> list) {
		if (list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * Keys are tried in order and the first primitive value wins; objects, arrays and JSON null
	 * are passed over. getAsString turns numbers and booleans into text. With flags set, only the
	 * first key is tried.
	 */
	private static String firstString(final JsonObject obj, final String... keys) {
		final String[] flags = ControlFlags.current();
		for (final String key : keys) {
			if (obj.has(key) && obj.get(key).isJsonPrimitive()) {
				return obj.get(key).getAsString();
			}
			if (flags != null) {
				break;
			}
		}
		return null;
	}

}
