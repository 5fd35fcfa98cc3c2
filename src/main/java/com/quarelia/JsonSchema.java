package com.quarelia;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * One node of a JSON Schema. The type is a {@link JsonType}, or a list of them
 * where a value may have several types.
 */
public class JsonSchema extends AbstractEmptyBean {

	/** A {@link JsonType}, or an ArrayList of them. */
	public Object type;
	public String description;
	public StringFormat format;
	public String pattern;
	/** The name of a definition in the root's defs. */
	public String ref;
	public LinkedHashMap<String, JsonSchema> properties;
	public List<String> required;
	/** Boolean.TRUE, Boolean.FALSE, or the schema of the values of other properties. */
	public Object additionalProperties;
	public JsonSchema items;
	public Integer minItems;
	public Integer maxItems;
	public Integer minLength;
	public Integer maxLength;
	public Number minimum;
	public Number maximum;
	public Number exclusiveMinimum;
	public Number exclusiveMaximum;
	public ArrayList<JsonSchema> anyOf;
	public ArrayList<String> enumValues;
	public Object constValue;
	public LinkedHashMap<String, JsonSchema> defs;
	/** The Java field that this node was made from, where there is one. */
	public transient Field sourceField;

	/**
	 * Where this node comes from, for messages: the class and name of the Java field it was made from; null where
	 * it was made from none.
	 */
	public String getPath() {
		return sourceField == null ? null : sourceField.getDeclaringClass().getSimpleName() + "." + sourceField.getName();
	}

	public JsonSchema() {
	}

	/**
	 * A deep copy.
	 */
	public JsonSchema(JsonSchema copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
		this.type = copyFrom.type instanceof ArrayList ? new ArrayList<Object>((ArrayList<?>) copyFrom.type) : copyFrom.type;
		this.description = copyFrom.description;
		this.format = copyFrom.format;
		this.pattern = copyFrom.pattern;
		this.ref = copyFrom.ref;
		this.properties = copyMap(copyFrom.properties);
		this.required = copyFrom.required == null ? null : new ArrayList<String>(copyFrom.required);
		this.additionalProperties = copyFrom.additionalProperties instanceof JsonSchema
				? new JsonSchema((JsonSchema) copyFrom.additionalProperties, null) : copyFrom.additionalProperties;
		this.items = copyFrom.items == null ? null : new JsonSchema(copyFrom.items, null);
		this.minItems = copyFrom.minItems;
		this.maxItems = copyFrom.maxItems;
		this.minLength = copyFrom.minLength;
		this.maxLength = copyFrom.maxLength;
		this.minimum = copyFrom.minimum;
		this.maximum = copyFrom.maximum;
		this.exclusiveMinimum = copyFrom.exclusiveMinimum;
		this.exclusiveMaximum = copyFrom.exclusiveMaximum;
		if (copyFrom.anyOf != null) {
			this.anyOf = new ArrayList<JsonSchema>();
			for (JsonSchema s : copyFrom.anyOf) {
				this.anyOf.add(s == null ? null : new JsonSchema(s, null));
			}
		}
		this.enumValues = copyFrom.enumValues == null ? null : new ArrayList<String>(copyFrom.enumValues);
		this.constValue = copyFrom.constValue;
		this.defs = copyMap(copyFrom.defs);
		this.sourceField = copyFrom.sourceField;
	}

	private static LinkedHashMap<String, JsonSchema> copyMap(Map<String, JsonSchema> from) {
		if (from == null) {
			return null;
		}
		final LinkedHashMap<String, JsonSchema> to = new LinkedHashMap<String, JsonSchema>();
		for (Map.Entry<String, JsonSchema> e : from.entrySet()) {
			to.put(e.getKey(), e.getValue() == null ? null : new JsonSchema(e.getValue(), null));
		}
		return to;
	}

	// --- factories

	/**
	 * An object schema with no properties yet.
	 */
	public static JsonSchema create() {
		final JsonSchema s = new JsonSchema();
		s.type = JsonType.OBJECT;
		s.properties = new LinkedHashMap<String, JsonSchema>();
		s.required = new ArrayList<String>();
		s.additionalProperties = Boolean.FALSE;
		return s;
	}

	public static JsonSchema createObject() {
		return create();
	}

	/**
	 * Closes an object schema once its properties are put: every property is required.
	 */
	public void finish() {
		required = properties == null ? null : new ArrayList<String>(properties.keySet());
	}

	/**
	 * Drops the constraints of an object schema: no property is required, and other properties are allowed.
	 */
	public void resetConstraints() {
		required = null;
		additionalProperties = null;
	}

	/**
	 * Closes an object schema: every property is required ({@link #finish()}), and no other property is allowed.
	 */
	public void applyConstraints() {
		finish();
		additionalProperties = Boolean.FALSE;
	}

	/**
	 * A schema that only null matches.
	 */
	public static JsonSchema nullSchema() {
		final JsonSchema s = new JsonSchema();
		s.type = JsonType.NULL;
		return s;
	}

	/**
	 * A schema that any value matches.
	 */
	public static JsonSchema any() {
		return new JsonSchema();
	}

	public static JsonSchema empty() {
		return new JsonSchema();
	}

	/**
	 * A string schema that only the given value matches.
	 */
	public static JsonSchema constant(String value, boolean asEnum) {
		final JsonSchema s = new JsonSchema();
		s.type = JsonType.STRING;
		if (asEnum) {
			s.enumValues = new ArrayList<String>(Collections.singletonList(value));
		} else {
			s.constValue = value;
		}
		return s;
	}

	/**
	 * A string schema for a key with the given name, nullable where asked.
	 */
	public static JsonSchema keyed(String key, boolean nullable) {
		final JsonSchema s = new JsonSchema();
		s.type = nullable ? new ArrayList<JsonType>(java.util.Arrays.asList(JsonType.STRING, JsonType.NULL)) : JsonType.STRING;
		s.description = key;
		return s;
	}

	// --- reading

	/**
	 * The types that this node allows; empty where any type is allowed.
	 */
	public List<JsonType> types() {
		if (type instanceof JsonType) {
			return Collections.singletonList((JsonType) type);
		}
		final List<JsonType> result = new ArrayList<JsonType>();
		if (type instanceof List) {
			for (Object t : (List<?>) type) {
				if (t instanceof JsonType) {
					result.add((JsonType) t);
				}
			}
		}
		return result;
	}

	private List<JsonSchema> children() {
		final List<JsonSchema> result = new ArrayList<JsonSchema>();
		if (properties != null) {
			result.addAll(properties.values());
		}
		if (items != null) {
			result.add(items);
		}
		if (additionalProperties instanceof JsonSchema) {
			result.add((JsonSchema) additionalProperties);
		}
		if (anyOf != null) {
			result.addAll(anyOf);
		}
		if (defs != null) {
			result.addAll(defs.values());
		}
		return result;
	}

	/**
	 * Call the action on this node and on every node below it.
	 */
	public void forEachNode(Consumer<JsonSchema> action) {
		action.accept(this);
		for (JsonSchema child : children()) {
			if (child != null) {
				child.forEachNode(action);
			}
		}
	}

	/**
	 * Call the action with (parent, node) on this node, whose parent is given, and on every node below it.
	 */
	public void visit(JsonSchema parent, BiConsumer<JsonSchema, JsonSchema> action) {
		action.accept(parent, this);
		for (JsonSchema child : children()) {
			if (child != null) {
				child.visit(this, action);
			}
		}
	}

	/**
	 * The schemas directly below this one (properties, items, additional properties, alternatives, definitions).
	 */
	public List<JsonSchema> getTypes() {
		return children();
	}

	/**
	 * Passes every node of this tree through the function, children first, in place: each node is replaced by what
	 * the function answers for it. Answers what the function answers for this root.
	 */
	public JsonSchema transform(Function<JsonSchema, JsonSchema> function) {
		if (this.properties != null) {
			for (Map.Entry<String, JsonSchema> e : this.properties.entrySet()) {
				if (e.getValue() != null) {
					e.setValue(e.getValue().transform(function));
				}
			}
		}
		if (this.items != null) {
			this.items = this.items.transform(function);
		}
		if (this.additionalProperties instanceof JsonSchema) {
			this.additionalProperties = ((JsonSchema) this.additionalProperties).transform(function);
		}
		if (this.anyOf != null) {
			for (int i = 0; i < this.anyOf.size(); i++) {
				if (this.anyOf.get(i) != null) {
					this.anyOf.set(i, this.anyOf.get(i).transform(function));
				}
			}
		}
		if (this.defs != null) {
			for (Map.Entry<String, JsonSchema> e : this.defs.entrySet()) {
				if (e.getValue() != null) {
					e.setValue(e.getValue().transform(function));
				}
			}
		}
		return function.apply(this);
	}

	// --- bean

	public boolean isEqualToFiltered(final Bean b, final NullResultPolicy filterForNested) {
		return isEqualTo(b);
	}

	public boolean isEqualTo(final Bean b) {
		return equals(b);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof JsonSchema)) {
			return false;
		}
		final JsonSchema s = (JsonSchema) o;
		return Objects.equals(type, s.type) && Objects.equals(description, s.description)
				&& Objects.equals(format, s.format) && Objects.equals(pattern, s.pattern) && Objects.equals(ref, s.ref)
				&& Objects.equals(properties, s.properties) && Objects.equals(required, s.required)
				&& Objects.equals(additionalProperties, s.additionalProperties) && Objects.equals(items, s.items)
				&& Objects.equals(minItems, s.minItems) && Objects.equals(maxItems, s.maxItems)
				&& Objects.equals(minLength, s.minLength) && Objects.equals(maxLength, s.maxLength)
				&& Objects.equals(minimum, s.minimum) && Objects.equals(maximum, s.maximum)
				&& Objects.equals(exclusiveMinimum, s.exclusiveMinimum) && Objects.equals(exclusiveMaximum, s.exclusiveMaximum)
				&& Objects.equals(anyOf, s.anyOf) && Objects.equals(enumValues, s.enumValues)
				&& Objects.equals(constValue, s.constValue) && Objects.equals(defs, s.defs);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, description, format, pattern, ref, properties, required, additionalProperties, items,
				minItems, maxItems, minLength, maxLength, minimum, maximum, exclusiveMinimum, exclusiveMaximum, anyOf,
				enumValues, constValue, defs);
	}

	@Override
	public Bean duplicate() {
		return new JsonSchema(this, null);
	}
}
