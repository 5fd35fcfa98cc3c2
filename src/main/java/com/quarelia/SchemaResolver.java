package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.quarelia.bean.restapi.BeanOptionMeta;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.OptionMeta;

/**
 * Resolves the JSON schema of a bean type from its option meta ({@link BeanOptionMeta}): an object with a property
 * for each option, typed by the option's field type; nested bean options are resolved from the other bean metas.
 * The resolved pair ({@link ItemLink}) is the schema and the target that a {@link ResourceIndex} caches.
 * <p>
 * Also holds the schema check among the licence formatters ({@link ValueFormatter}), as {@link CharsetUtils} does.
 */
public class SchemaResolver {
	public static ValueFormatter INSTANCE;

	/** The resolver's default options; none are set, so the schema builders list every key. */
	private static Object defaultOptions;

	/** The option metas of the bean types, by id. */
	private final Map<String, BeanOptionMeta> beans;
	/** The schemas already given for bean types, by id; used in place of resolving those again. */
	private final Map<String, ?> known;
	private final SchemaMode mode;
	/** Whether the bean metas are all loaded, so that nested bean options can be resolved from them. */
	private boolean loaded;
	/** Whether options with a default value may be left out (they are not required). */
	private boolean defaults;
	private final Set<String> resolving = new HashSet<String>();

	public SchemaResolver(final Map<String, BeanOptionMeta> beans) {
		this(beans, Collections.emptyMap(), null);
	}

	public SchemaResolver(final Map<String, BeanOptionMeta> beans, final Map<String, ?> known, final SchemaMode mode) {
		this.beans = beans;
		this.known = known == null ? Collections.emptyMap() : known;
		this.mode = mode == null ? SchemaMode.AI_STRICT : mode;
	}

	public static Object defaultOptions() {
		return defaultOptions;
	}

	public SchemaResolver withLoaded(final boolean loaded) {
		setLoaded(loaded);
		return this;
	}

	public void setLoaded(final boolean loaded) {
		this.loaded = loaded;
	}

	public void enableDefaults() {
		this.defaults = true;
	}

	public ItemLink resolve(final BeanOptionMeta meta) {
		return new ItemLink(resolveSchema(meta), new ConverterSettings());
	}

	private JsonSchema resolveSchema(final BeanOptionMeta meta) {
		final JsonSchema schema = new JsonSchema();
		schema.type = JsonType.OBJECT;
		schema.description = meta.title;
		schema.properties = new LinkedHashMap<String, JsonSchema>();
		schema.required = new ArrayList<String>();
		schema.additionalProperties = Boolean.FALSE;
		if (meta.options == null) {
			return schema;
		}
		for (final OptionMeta option : meta.options) {
			if (option == null || option.name == null || option.hidden || option.disabled
					|| (option.excludeFromAi && mode == SchemaMode.AI_STRICT)) {
				continue;
			}
			schema.properties.put(option.name, optionSchema(option));
			if (!(defaults && option.defaultValue != null)) {
				schema.required.add(option.name);
			}
		}
		return schema;
	}

	private JsonSchema optionSchema(final OptionMeta option) {
		final JsonSchema schema = new JsonSchema();
		schema.description = option.description != null ? option.description : option.title;
		if (option.type == null) {
			schema.type = JsonType.STRING;
			return schema;
		}
		switch (option.type) {
			case BOOLEAN:
			case TOGGLE:
			case CONFIRM:
				schema.type = JsonType.BOOLEAN;
				break;
			case NUMBER:
				schema.type = JsonType.NUMBER;
				schema.minimum = option.numMin;
				schema.maximum = option.numMax;
				break;
			case INDEX:
				schema.type = JsonType.INTEGER;
				break;
			case LIST:
			case FIELD_LIST:
			case FILE_WITH_PATH_LIST:
				schema.type = JsonType.ARRAY;
				schema.items = new JsonSchema();
				schema.items.type = JsonType.STRING;
				break;
			case BEAN:
				return beanSchema(option.beanTypeName, schema);
			case CHOICE:
				schema.type = JsonType.STRING;
				if (option.choices != null && !option.allowCustomChoices) {
					schema.enumValues = new ArrayList<String>();
					for (final ChoiceMeta choice : option.choices) {
						if (choice != null && choice.value != null) {
							schema.enumValues.add(choice.value);
						}
					}
				}
				break;
			default:
				schema.type = JsonType.STRING;
				break;
		}
		return schema;
	}

	private JsonSchema beanSchema(final String id, final JsonSchema plain) {
		final Object given = id == null ? null : known.get(id);
		if (given instanceof JsonSchema) {
			return (JsonSchema) given;
		}
		final BeanOptionMeta nested = id == null || beans == null ? null : beans.get(id);
		if (!loaded || nested == null || !resolving.add(id)) {
			plain.type = JsonType.OBJECT;
			return plain;
		}
		try {
			final JsonSchema schema = resolveSchema(nested);
			if (plain.description != null) {
				schema.description = plain.description;
			}
			return schema;
		} finally {
			resolving.remove(id);
		}
	}
}
