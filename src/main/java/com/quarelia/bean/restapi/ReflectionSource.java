package com.quarelia.bean.restapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.TypeInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Walks the bean classes registered with it and describes their options for the client: one
 * {@link BeanOptionMeta} a class, with an {@link OptionMeta} a bean field in the order that their
 * {@link ColumnSpec} gives, and the tab layouts that a class's {@link RestApiSpec} declares. Unless the walk is
 * shallow, the bean classes that the fields hold are described too; with expanded enums, an enum field lists its
 * constants as its choices. Titles and descriptions go through the string resolver, or stay as written when there
 * is none.
 */
public class ReflectionSource {

	/** The bean class that loaded last; the classes of the option API note themselves here as they load. */
	public static Class<?> loadedClass;

	/** The JSON view, or the type filter, that the descriptions are made for. */
	private final JsonBinder format;
	private final TypeFilter filter;
	private final boolean shallow;
	private final boolean expandEnums;
	private final StringResolver resolver;
	private final Set<Class<?>> classes = new LinkedHashSet<Class<?>>();

	public ReflectionSource(final JsonBinder format, final boolean shallow, final boolean expandEnums, final StringResolver resolver) {
		this(format, null, shallow, expandEnums, resolver);
	}

	public ReflectionSource(final TypeFilter filter, final boolean shallow, final boolean expandEnums, final StringResolver resolver) {
		this(null, filter, shallow, expandEnums, resolver);
	}

	private ReflectionSource(final JsonBinder format, final TypeFilter filter, final boolean shallow, final boolean expandEnums,
			final StringResolver resolver) {
		this.format = format;
		this.filter = filter;
		this.shallow = shallow;
		this.expandEnums = expandEnums;
		this.resolver = resolver != null ? resolver : (value, locale) -> value;
	}

	// ---- registering the classes

	/** Adds a bean class, and unless the walk is shallow, the bean classes that its fields hold. */
	public void add(final Class<?> type) {
		if (type == null || !this.classes.add(type) || this.shallow) {
			return;
		}
		for (final Field field : BeanUtils3.getFields(type)) {
			final Class<?> held = heldBeanClass(field);
			if (held != null) {
				add(held);
			}
		}
	}

	public void register(final Class<?> type) {
		add(type);
	}

	public void registerClass(final Class<?> type) {
		add(type);
	}

	public void registerType(final Class<?> type) {
		add(type);
	}

	/** The bean class that a field holds, directly or as the element type of a list; null if none. */
	private static Class<?> heldBeanClass(final Field field) {
		Class<?> type = field.getType();
		if (Collection.class.isAssignableFrom(type)) {
			final Type generic = field.getGenericType();
			if (!(generic instanceof ParameterizedType)) {
				return null;
			}
			final Type element = ((ParameterizedType) generic).getActualTypeArguments()[0];
			if (!(element instanceof Class)) {
				return null;
			}
			type = (Class<?>) element;
		} else if (type.isArray()) {
			type = type.getComponentType();
		}
		return ReflectiveBean.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers()) ? type : null;
	}

	// ---- the descriptions

	/** Describes every registered class. */
	public ArrayList<BeanOptionMeta> build() {
		final ArrayList<BeanOptionMeta> metas = new ArrayList<BeanOptionMeta>();
		for (final Class<?> type : this.classes) {
			final BeanOptionMeta meta = new BeanOptionMeta();
			final TypeInfo info = type.getAnnotation(TypeInfo.class);
			meta.title = info != null && !info.value().isEmpty() ? info.value() : type.getSimpleName();
			meta.options = getOptions(type);
			metas.add(meta);
		}
		return metas;
	}

	/** The options of all registered classes, one list. */
	public ArrayList<OptionMeta> getOptionMetaList() {
		final ArrayList<OptionMeta> options = new ArrayList<OptionMeta>();
		for (final Class<?> type : this.classes) {
			options.addAll(getOptions(type));
		}
		return options;
	}

	/** The options of a class: one a bean field, ordered by their column spec. */
	private ArrayList<OptionMeta> getOptions(final Class<?> type) {
		final List<Field> fields = new ArrayList<Field>(BeanUtils3.getFields(type));
		fields.sort(new FieldOrderComparator(this));
		final ArrayList<OptionMeta> options = new ArrayList<OptionMeta>();
		final Object defaults = Modifier.isAbstract(type.getModifiers()) ? null : BeanUtils3.newInstance(type);
		for (final Field field : fields) {
			options.add(describe(field, defaults));
		}
		return options;
	}

	/** Describes the option of a bean field; its default is the field's value in the given new bean (none for null). */
	private OptionMeta describe(final Field field, final Object defaults) {
		final OptionMeta meta = new OptionMeta();
		meta.name = field.getName();
		final ColumnSpec spec = field.getAnnotation(ColumnSpec.class);
		String title = null;
		if (spec != null) {
			title = firstText(spec.label(), spec.title(), spec.displayName());
			final String description = firstText(spec.description(), spec.helpText(), spec.help());
			if (description != null) {
				meta.description = this.resolver.resolve(description, null);
			}
			final String placeholder = firstText(spec.placeholder(), spec.hint());
			if (placeholder != null) {
				meta.placeholder = this.resolver.resolve(placeholder, null);
			}
			meta.type = spec.type() != FieldType2.AUTO_DETECT ? spec.type() : spec.fieldType();
			meta.hidden = spec.hidden();
			meta.nullable = spec.nullable();
			meta.multiline = spec.multiline();
			meta.isSearchable = spec.searchable();
			meta.allowCustomChoices = spec.allowCustom();
			meta.choiceProviderName = firstText(spec.choicesSource(), spec.choiceSource(), spec.optionsSource(), spec.choices(),
					spec.optionsName(), spec.valuesSource(), spec.optionsKey(), spec.choicesFrom(), spec.choiceProvider());
			meta.visibilityMatch = spec.visibility();
			for (final RestParameter rule : VisibilityRuleEvaluator.rulesOf(spec)) {
				final RuleMeta ruleMeta = new RuleMeta();
				ruleMeta.optionName = rule.name();
				ruleMeta.condition = rule.matchMode();
				ruleMeta.value = rule.matchMode() == ConditionOperator.IN ? new ArrayList<Object>(java.util.Arrays.asList(rule.values()))
						: rule.valueType() == ValueType.NUMBER ? (Object) rule.weight() : rule.suffix();
				if (meta.visibilityRules == null) {
					meta.visibilityRules = new ArrayList<RuleMeta>();
				}
				meta.visibilityRules.add(ruleMeta);
			}
		}
		final Object initial = defaults == null ? null : BeanUtils3.getFieldValue(defaults, field);
		if (initial instanceof String || initial instanceof Number || initial instanceof Boolean || initial instanceof Enum<?>) {
			meta.defaultValue = initial;
		}
		meta.titleEng = title != null ? title : field.getName();
		meta.title = this.resolver.resolve(meta.titleEng, null);
		if (this.expandEnums && field.getType().isEnum()) {
			meta.choices = new ArrayList<ChoiceMeta>();
			for (final Object constant : field.getType().getEnumConstants()) {
				final String value = ((Enum<?>) constant).name();
				meta.choices.add(ChoiceMeta.of(value, this.resolver.resolve(constant.toString(), null), null));
			}
		}
		return meta;
	}

	private static String firstText(final String... texts) {
		for (final String text : texts) {
			if (text != null && !text.isEmpty()) {
				return text;
			}
		}
		return null;
	}

	/** The tab layouts that a class declares with its {@link RestApiSpec}; null when it declares none. */
	public ArrayList<TabLayoutMeta> getTabLayouts(final Class<?> type) {
		final RestApiSpec spec = type.getAnnotation(RestApiSpec.class);
		if (spec == null) {
			return null;
		}
		final ArrayList<TabLayoutMeta> layouts = new ArrayList<TabLayoutMeta>();
		layouts.add(new TabLayoutMeta(spec, this.resolver, null));
		return layouts;
	}

	public ArrayList<TabLayoutMeta> tabLayoutsFor(final Class<?> type) {
		return getTabLayouts(type);
	}
}
