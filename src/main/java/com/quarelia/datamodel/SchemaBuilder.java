/*
 * Turns the definitions in DefinitionRegistry into view descriptions, each carrying a JSON schema.
 * viewKey filters out definitions that must not become views. resolveSchema looks up a view name
 * in the ResourceIndex, first to an id and then to bean metadata, and runs a fresh SchemaResolver
 * over it. When a view has variants whose names resolve to their own ids, resolveAnyOf merges base
 * and variant schemas into an anyOf wrapper, with a constant tag property on each entry. A static
 * initializer fills the string table that resolveAnyOf and allowedNames read.
 */
package com.quarelia.datamodel;

import com.quarelia.Annotation2;
import com.quarelia.ExecutionEnvironment;
import com.quarelia.ItemLink;
import com.quarelia.JsonSchema;
import com.quarelia.NameConverter;
import com.quarelia.PlatformSettings;
import com.quarelia.ResourceIndex;
import com.quarelia.ResourceRegistry2;
import com.quarelia.SchemaMode;
import com.quarelia.SchemaResolver;
import com.quarelia.SchemaType;
import com.quarelia.StringTable2;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.BeanOptionMeta;
import com.quarelia.dm.AiCustomBlockDefinition;
import com.quarelia.dm.LibraryBlockDefinition;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds JSON schemas for the views described by the registered block definitions.
 */
public final class SchemaBuilder {
	private SchemaBuilder() {} // prevent instantiation


	/**
	 * Checks run in this order: viewKey, then exclusion, then duplicate key. An excluded
	 * definition therefore never claims a key. When two definitions map to one key, only the
	 * earlier one produces a view.
	 */
	public static List<ViewOptions> buildSchemas(ResourceIndex anCi, SchemaMode mode, ExportState exportState) {
		final List<ViewOptions> result = new ArrayList<ViewOptions>();
		final Map<String,String> seen = new LinkedHashMap<String,String>();
		for (BlockDefinition def : DefinitionRegistry.all()) {
			final String prefixedKey = viewKey(def);
			if (prefixedKey == null) {
				continue;
			}
			// Excluded definitions are dropped only when an index is present and marked loaded.
			if (anCi != null && anCi.loaded && isExcluded(def)) {
				continue;
			}
			final List<? extends BaseDefinition> children = def.getVariants();
			final String name = StringTable2.translate(def.getTitle());
			// put returns the previous value, so a non-null result means the key was already
			// claimed. The map's values are never read.
			if (seen.put(prefixedKey, name) != null) {
				continue;
			}
			// cacheEffectiveTypes is passed as true, so building views also fills the index cache
			// for each resolved name.
			JsonSchema schema = SchemaBuilder.resolveAnyOf(anCi, mode, name, namesOf(children), true, false);
			ViewOptions view = new ViewOptions(
				name, def.getDescription(), SchemaBuilder.describe(def, name),
				SchemaBuilder.isDockerOnly(def),
				schema, namesOf(children),
				exportState
			);
			result.add(view);
		}
		return result;
	}

	/**
	 * Compares by identity against the two singleton instances. An equal but different object does
	 * not count as excluded.
	 */
	public static boolean isExcluded(BlockDefinition<?> def) {
		return def == ExcludedBlock.INSTANCE || def == ExcludedBlock2.INSTANCE;
	}

	/**
	 * anCi must not be null. For each excluded definition, the translated title is removed from
	 * includedNames, and any excludedNames entry whose baseName matches the title is removed as
	 * well. A null collection is skipped.
	 */
	public static void removeExcluded(ResourceIndex anCi) {
		for (BlockDefinition def : DefinitionRegistry.all()) {
			if (def == null) {
				continue;
			}
			if (!isExcluded(def)) {
				continue;
			}
			final String title = StringTable2.translate(def.getTitle());
			if (anCi.includedNames != null) {
				anCi.includedNames.remove(title);
			}
			if (anCi.excludedNames != null) {
				anCi.excludedNames.removeIf(n -> title.equals(ResourceIndex.baseName(n)));
			}
		}
	}

	static boolean isSpecial(BlockDefinition<?> def) {
		return def == LibraryBlockDefinition.instance || def == AiCustomBlockDefinition.INSTANCE;
	}

	static boolean isDockerOnly(BlockDefinition<?> def) {
		// isInitialized is tested before getInstance, so no instance is requested from an
		// uninitialized service.
		return isSpecial(def) && TransactionService.isInitialized()
				&& TransactionService.getInstance().getEnvironment() == ExecutionEnvironment.DOCKER;
	}

	/**
	 * @return  true if this block definition is visible (not hidden from UI)
	 */
	public static boolean isVisible(BlockDefinition<?> definition) {
		PlatformSettings ps = PlatformSettings.instance;
		// Missing platform settings are treated as extended UI.
		boolean isExtendedUi = (ps == null) || ps.isExtendedUi();
		return isAvailable(definition, isExtendedUi);
	}

	/**
	 * @return  true if this block definition is available in the current UI mode
	 */
	public static boolean isAvailable(BlockDefinition<?> definition, boolean isExtendedUi) {
		boolean visibleInSimpleUi = definition.isAlwaysShown() || (definition.isAdvanced() == false);
		boolean available = !visibleInSimpleUi || isExtendedUi;
		return available;
	}

	/**
	 * Builds the View name for this BlockDefinition. Returns null if the name should not be used.
	 */
	public static String viewKey(BlockDefinition<?> def) {
		// Returns null for a null definition or title, an unlisted or invisible definition, or an
		// empty variant list. A null variant list is allowed.
		if (def == null || def.getTitle() == null) {
			return null;
		}
		if (!def.isListed()) {
			return null;
		}
		if (!isVisible(def)) {
			return null;
		}
		final List<?> variants = def.getVariants();
		if (variants != null && variants.isEmpty()) {
			return null;
		}
		final String name = StringTable2.translate(def.getTitle());
		final String normalisedName = NameConverter.toPrefixedKey(name);
		return normalisedName;
	}

	/**
	 * Resolves the schema for a view by name.
	 */
	public static JsonSchema resolveSchema(ResourceIndex anCi, SchemaMode mode, String name, boolean cacheEffectiveTypes) {
		return resolveSchema(anCi, mode, name, cacheEffectiveTypes, false);
	}

	/**
	 * Resolves the schema for a view by name.
	 */
	public static JsonSchema resolveSchema(ResourceIndex anCi, SchemaMode mode, String name, boolean cacheEffectiveTypes, boolean emitDefaults) {
		// Two lookups are needed, name to id and then id to metadata. A miss at either step yields
		// null without running the resolver.
		String id = anCi.idsByName.get(name);
		if (id == null) {
			return null;
		}
		BeanOptionMeta meta = anCi.beans.get(id);
		if (meta == null) {
			return null;
		}
		// A new resolver is built on every call over all beans in the index, with an empty second
		// map.
		SchemaResolver ctx = new SchemaResolver(anCi.beans, Collections.emptyMap(), mode);
		if (emitDefaults) {
			ctx.enableDefaults();
		}
		ctx.setLoaded(anCi.loaded);
		final ItemLink pair = ctx.resolve(meta);

		// resolve returns a pair. Its target is cached under the view name when asked, and only
		// its source schema is returned.
		if (cacheEffectiveTypes) {
			anCi.cache(name, pair.target);
		}
		return pair.source;
	}

	/**
	 * Resolves a schema for a view and its related variant views into one schema.
	 */
	public static JsonSchema resolveAnyOf(ResourceIndex anCi, SchemaMode mode, String baseName, List<String> newList, boolean cacheEffectiveTypes, boolean emitDefaults) {
		// The base schema is resolved, and cached if requested, even when variants later replace
		// it with an anyOf wrapper.
		final JsonSchema base = resolveSchema(anCi, mode, baseName, cacheEffectiveTypes, emitDefaults);
		if (newList == null || newList.isEmpty()) {
			return base;
		}
		final String baseId = anCi.idsByName.get(baseName);
		final List<JsonSchema> entries = new ArrayList<JsonSchema>();
		final List<String> tagValues = new ArrayList<String>();
		final List<String> descriptions = new ArrayList<String>();
		boolean foundVariant = false;
		for (String varLabel : newList) {
			// A variant's view name is the base name followed directly by its label, for example
			// "Filter" and "Csv" give "FilterCsv".
			final String variantName = baseName + "" + varLabel;
			final String variantId = anCi.idsByName.get(variantName);
			final String description;
			final JsonSchema entry;
			// A label counts as a real variant only if its name maps to an id that differs from
			// the base's id. Otherwise the slot gets BeanUtils3.copy of the base, or null if there
			// is no base.
			if (variantId != null && !variantId.equals(baseId)) {
				foundVariant = true;
				entry = SchemaBuilder.resolveSchema(anCi, mode, variantName, cacheEffectiveTypes, emitDefaults);
				description = findDescription(baseName, varLabel);
			} else {
				entry = (base == null) ? null : BeanUtils3.copy(base);
				description = null;
			}
			// A missing schema becomes JsonSchema.empty(), which keeps the entries, tagValues and
			// descriptions lists index-aligned.
			entries.add(entry != null ? entry : JsonSchema.empty());
			tagValues.add(varLabel);
			descriptions.add(description);
		}
		// When no label maps to a distinct id, the base is returned as is, with no tags. For
		// example, if base "Filter" has labels A and B and only "FilterA" has its own id, the
		// result is an anyOf of two entries tagged A and B.
		if (!foundVariant) {
			return base;
		}
		final JsonSchema wrapper = new JsonSchema();
		wrapper.anyOf = new ArrayList<JsonSchema>();
		for (int i = 0; i < entries.size(); i++) {
			final JsonSchema entry = entries.get(i);
			if (entry.properties == null) {
				entry.properties = new LinkedHashMap<String,JsonSchema>();
			}
			final JsonSchema tag = new JsonSchema();
			tag.type = SchemaType.STRING;
			tag.constValue = tagValues.get(i);
			// A space is put in front of the variant description only when one exists, so no
			// trailing space is left.
			final String desc = (descriptions.get(i) == null) ? "" : " " + descriptions.get(i);
			tag.description = stringTable[30] + baseName + stringTable[7] + desc;
			// A new LinkedHashMap is built so that the tag is inserted first and keeps first
			// position. If entry.properties has the same key, putAll replaces the tag's value but
			// keeps that position.
			final LinkedHashMap<String,JsonSchema> reordered = new LinkedHashMap<String,JsonSchema>();
			reordered.put(stringTable[34], tag);
			reordered.putAll(entry.properties);
			entry.properties = reordered;
			// In PUBLIC_DSL mode the constraints are reset and required holds a single table
			// entry. All other modes apply constraints instead.
			if (mode == SchemaMode.PUBLIC_DSL) {
				entry.resetConstraints();
				entry.required = new ArrayList<String>(Collections.singletonList(stringTable[35]));
			} else {
				entry.applyConstraints();
			}
			wrapper.anyOf.add(entry);
		}
		wrapper.description = stringTable[26];
		return wrapper;
	}

	/**
	 * Returns null, never an empty list, when the input is null or empty or when no name resolves.
	 * This lets resolveAnyOf take its early return. Null items, a null titleKey and names that
	 * DefinitionNames cannot resolve are skipped.
	 */
	public static List<String> namesOf(List<? extends BaseDefinition> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		final List<String> newList = new ArrayList<String>();
		for (BaseDefinition obj : list) {
			if (obj == null || obj.titleKey == null) {
				continue;
			}
			String name = DefinitionNames.nameOf(obj.titleKey);
			if (name != null) {
				newList.add(name);
			}
		}
		return newList.isEmpty() ? null : newList;
	}

	private static String findDescription(String baseName, String varLabel) {
		// The first definition whose translated title equals baseName decides the result. Later
		// definitions are not tried even if the label is not found in the first one.
		for (BlockDefinition def : DefinitionRegistry.all()) {
			if (def == null || def.getTitle() == null) {
				continue;
			}
			if (!baseName.equals(StringTable2.translate(def.getTitle()))) {
				continue;
			}
			final BaseDefinition entry = DefinitionNames.find(def, varLabel);
			// The text goes through TextUtil.abbreviate with a limit of 200.
			return (entry == null) ? null : TextUtil.abbreviate(entry.description, 200);
		}
		return null;
	}

	private static String describe(BlockDefinition<?> definition, final String name) {
		final String key1 = StringTable2.translateBack(name);
		final Annotation2 annotation = ResourceRegistry2.find(key1);
		// Falls back to the definition's category when no annotation is found or its text is null
		// or empty.
		return (annotation == null || annotation.text == null || annotation.text.isEmpty()) ? definition.getCategory() : annotation.text;
	}

	/**
	 * An unmodifiable TreeSet of 33 table entries, so iteration is in sorted order no matter how
	 * the list is ordered.
	 */
	public static final Set<String> allowedNames;

	private static final String[] stringTable;

	// Unmasks the packed string table, then builds the name set from it.
	static {
		// Slots are filled in read order by count across both packed sources, which share one
		// 38-slot table.
		final String[] table = new String[38];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 18;
		int pos = -1;
		int seed = 71;
		boolean secondPart = false;
		if (packed.length() > 0) for (;;) {
			// ++pos steps past the length character. On the first pass pos goes from -1 to 0, so
			// the chunk is substring(0, 18).
			final String chunk = packed.substring(++pos, pos + chunkLength);
			table[count++] = unmask(chunk, seed);
			// The character right after each chunk gives the length of the next one. A chunk
			// starting at 0 with length 18 ends at 18, charAt(18) is read as the next length, and
			// the next chunk starts at 19.
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// When the first source is used up, the loop switches to the second, with an initial
			// chunk length of 17 and seed 15. Using up the second source ends the loop.
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 17;
			pos = -1;
			seed = 15;
			secondPart = true;
		}
		stringTable = table;
		allowedNames = Collections.unmodifiableSet(new TreeSet<String>(Arrays.asList(
			stringTable[15],
			stringTable[19],
			stringTable[24],
			stringTable[6],
			stringTable[23],
			stringTable[25],
			stringTable[13],
			stringTable[27],
			stringTable[32],
			stringTable[1],
			stringTable[10],
			stringTable[0],
			stringTable[37],
			stringTable[21],
			stringTable[33],
			stringTable[17],
			stringTable[22],
			stringTable[5],
			stringTable[11],
			stringTable[2],
			stringTable[16],
			stringTable[14],
			stringTable[36],
			stringTable[29],
			stringTable[8],
			stringTable[3],
			stringTable[4],
			stringTable[28],
			stringTable[31],
			stringTable[20],
			stringTable[9],
			stringTable[18],
			stringTable[12]
		)));
	}

	/**
	 * Each char is XORed with seed ^ mask, where the mask cycles with the char index modulo 7. For
	 * example, index 8 uses mask 117, and with seed 71 the key is 71 ^ 117 = 50. Because XOR
	 * undoes itself, the same call applied again gives back the input.
	 */
	private static String unmask(String chunk, int seed) {
		final char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 125;
				break;
			case 1:
				mask = 117;
				break;
			case 2:
				mask = 81;
				break;
			case 3:
				mask = 8;
				break;
			case 4:
				mask = 70;
				break;
			case 5:
				mask = 19;
				break;
			default:
				mask = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
		}
		// intern returns the JVM's canonical instance for equal strings.
		return new String(chars).intern();
	}
}
