package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.bean.ArgumentHolder;

/**
 * A node of a JSON schema: the type of a value, the schemas of its properties or items, the
 * alternatives it may take, a reference to a definition, and the values it is limited to.
 */
public class TagSource extends com.quarelia.bean.Bean<TagSource> {

	/** A {@link SchemaType}, or a list of them where the value may take several. */
	public Object type;
	public String description;
	/** The schemas of the properties of an object, by name. */
	public Map<String, TagSource> properties;
	/** The names of the properties that an object must have. */
	public List<String> required;
	/** False, true, or the schema of the properties that are not named. */
	public Object additionalProperties;
	/** The schema of the items of an array. */
	public TagSource items;
	/** The schemas of which a value must match one. */
	public List<TagSource> anyOf;
	/** A reference to a definition of the root schema. */
	public String ref;
	/** The definitions that references point to, by name. */
	public Map<String, TagSource> defs;
	/** The texts that a string is limited to. */
	public List<String> enumValues;
	/** The one value that is allowed. */
	public Object constValue;

	public TagSource() {
	}

	public TagSource(SchemaType type) {
		this.type = type;
	}

	/** Copy constructor; the nested schemas are copied too. */
	public TagSource(TagSource src, ArgumentHolder marker) {
		this.type = src.type instanceof List ? new ArrayList<>((List<?>) src.type) : src.type;
		this.description = src.description;
		this.properties = copyMap(src.properties);
		this.required = src.required == null ? null : new ArrayList<>(src.required);
		this.additionalProperties = src.additionalProperties instanceof TagSource
				? new TagSource((TagSource) src.additionalProperties, null) : src.additionalProperties;
		this.items = src.items == null ? null : new TagSource(src.items, null);
		if (src.anyOf != null) {
			this.anyOf = new ArrayList<>(src.anyOf.size());
			for (TagSource s : src.anyOf)
				this.anyOf.add(s == null ? null : new TagSource(s, null));
		}
		this.ref = src.ref;
		this.defs = copyMap(src.defs);
		this.enumValues = src.enumValues == null ? null : new ArrayList<>(src.enumValues);
		this.constValue = src.constValue;
	}

	private static Map<String, TagSource> copyMap(Map<String, TagSource> map) {
		if (map == null)
			return null;
		Map<String, TagSource> copy = new LinkedHashMap<>();
		for (Map.Entry<String, TagSource> e : map.entrySet())
			copy.put(e.getKey(), e.getValue() == null ? null : new TagSource(e.getValue(), null));
		return copy;
	}

	/** The types that a value may have: the type of this node, or those of its alternatives. */
	public List<SchemaType> getTypes() {
		if (type instanceof SchemaType)
			return Collections.singletonList((SchemaType) type);
		List<SchemaType> types = new ArrayList<>();
		if (type instanceof List) {
			for (Object t : (List<?>) type)
				if (t instanceof SchemaType && !types.contains(t))
					types.add((SchemaType) t);
			return types;
		}
		if (anyOf != null) {
			for (TagSource s : anyOf) {
				if (s != null)
					for (SchemaType t : s.getTypes())
						if (!types.contains(t))
							types.add(t);
			}
		}
		return types;
	}
}
