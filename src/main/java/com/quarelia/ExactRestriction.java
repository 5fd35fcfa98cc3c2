package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A named setting whose value is held per context (a view, a table, a model):
 * a context without its own value has the default. It is the base of
 * {@link Property}: the preferences and options of the program are settings too. A setting has a kind (the
 * int given on creation), a default value, optionally a list of allowed values,
 * and child settings that are grouped under it.
 */
public class ExactRestriction<T> extends ValueHolder3<T> implements SettingKey {

	/** The values of all settings, per context. */
	private static final Map<Object, Map<ExactRestriction<?>, Object>> VALUES = new WeakHashMap<Object, Map<ExactRestriction<?>, Object>>();

	private final Object group;
	private final String name;
	private T defaultValue;
	private final List<?> allowedValues;
	private final List<ExactRestriction<?>> children = new ArrayList<ExactRestriction<?>>();
	private final List<Object> listeners = new ArrayList<Object>();
	private final List<Object> evaluators = new ArrayList<Object>();
	private Object provider;

	public ExactRestriction(Object group, String name, int kind) {
		this(group, name, kind, null, null);
	}

	public ExactRestriction(Object group, String name, int kind, T defaultValue) {
		this(group, name, kind, defaultValue, null);
	}

	/**
	 * @param group the group key or parent setting
	 * @param name the name of the setting
	 * @param kind the kind of value
	 * @param defaultValue the value of contexts without their own, or the list of allowed values
	 * @param extra the list of allowed values, or null
	 */
	@SuppressWarnings("unchecked")
	public ExactRestriction(Object group, String name, int kind, Object defaultValue, Object extra) {
		super(kind);
		this.group = group;
		this.name = name;
		if (defaultValue instanceof List && extra == null) {
			this.allowedValues = (List<?>) defaultValue;
			this.defaultValue = null;
		} else {
			this.defaultValue = (T) defaultValue;
			this.allowedValues = extra instanceof List ? (List<?>) extra : null;
		}
		if (group instanceof ExactRestriction) {
			((ExactRestriction<?>) group).addChild(this);
		}
	}

	// --- description

	public Object getGroup() {
		return group;
	}

	public String getName() {
		return name;
	}

	/**
	 * The key of this setting: its group and name.
	 */
	public String getKey() {
		if (group instanceof ExactRestriction) {
			return ((ExactRestriction<?>) group).getKey() + "." + name;
		}
		return group == null ? name : group + "." + name;
	}

	public T getDefault() {
		return defaultValue;
	}

	public void setDefault(T value) {
		this.defaultValue = value;
	}

	public boolean getDefaultBoolean() {
		final T v = getDefault();
		return v instanceof Boolean && ((Boolean) v).booleanValue();
	}

	public int getDefaultInt() {
		final T v = getDefault();
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public double getDefaultDouble() {
		final T v = getDefault();
		return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
	}

	/**
	 * The values that this setting allows, or null where any value is allowed.
	 */
	public List<?> getConstraint() {
		return allowedValues;
	}

	public boolean hasRestrictions() {
		return allowedValues != null && !allowedValues.isEmpty();
	}

	public List<?> getRestrictions() {
		return allowedValues == null ? Collections.emptyList() : allowedValues;
	}

	/**
	 * Whether the value is allowed.
	 */
	public boolean accepts(Object value) {
		return allowedValues == null || allowedValues.contains(value);
	}

	public boolean isOfType(Class<?> type) {
		return defaultValue != null ? type.isInstance(defaultValue)
				: allowedValues != null && !allowedValues.isEmpty() && type.isInstance(allowedValues.get(0));
	}

	// --- children, listeners, evaluators

	public void addChild(ExactRestriction<?> child) {
		if (!children.contains(child)) {
			children.add(child);
		}
	}

	public boolean hasChild(ExactRestriction<?> child) {
		return children.contains(child);
	}

	/** The child settings (a node property's children are its nodes). */
	public List<?> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public Iterator<?> iterateChildren() {
		return getChildren().iterator();
	}

	public boolean getExpandable() {
		return !children.isEmpty();
	}

	/**
	 * The default of the only child setting, or null where there is not exactly one.
	 */
	public Object getOnlyChildValue() {
		return children.size() == 1 ? children.get(0).getDefault() : null;
	}

	public void addListener(Object listener) {
		listeners.add(listener);
	}

	public List<Object> getHandlers() {
		return Collections.unmodifiableList(listeners);
	}

	public void setEvaluator(Object evaluator) {
		evaluators.clear();
		evaluators.add(evaluator);
	}

	public void addEvaluator(Object evaluator) {
		evaluators.add(evaluator);
	}

	public List<Object> getEvaluators() {
		return Collections.unmodifiableList(evaluators);
	}

	public void setProvider(Object provider) {
		this.provider = provider;
	}

	public Object getProvider() {
		return provider;
	}

	// --- values

	private static synchronized Object stored(Object context, ExactRestriction<?> setting) {
		final Map<ExactRestriction<?>, Object> values = context == null ? null : VALUES.get(context);
		return values == null ? null : values.get(setting);
	}

	private static synchronized boolean has(Object context, ExactRestriction<?> setting) {
		final Map<ExactRestriction<?>, Object> values = context == null ? null : VALUES.get(context);
		return values != null && values.containsKey(setting);
	}

	private static synchronized void store(Object context, ExactRestriction<?> setting, Object value) {
		if (context == null) {
			return;
		}
		Map<ExactRestriction<?>, Object> values = VALUES.get(context);
		if (value == null) {
			if (values != null) {
				values.remove(setting);
			}
			return;
		}
		if (values == null) {
			values = new java.util.HashMap<ExactRestriction<?>, Object>();
			VALUES.put(context, values);
		}
		values.put(setting, value);
	}

	/** The values of all settings for a key (a field, a record) within a context, per context and key. */
	private static final Map<Object, Map<Object, Map<ExactRestriction<?>, Object>>> KEYED_VALUES = new WeakHashMap<Object, Map<Object, Map<ExactRestriction<?>, Object>>>();

	private static synchronized Object storedFor(Object context, Object key, ExactRestriction<?> setting) {
		final Map<Object, Map<ExactRestriction<?>, Object>> keys = KEYED_VALUES.get(context);
		final Map<ExactRestriction<?>, Object> values = keys == null ? null : keys.get(key);
		return values == null ? null : values.get(setting);
	}

	private static synchronized void storeFor(Object context, Object key, ExactRestriction<?> setting, Object value) {
		Map<Object, Map<ExactRestriction<?>, Object>> keys = KEYED_VALUES.get(context);
		Map<ExactRestriction<?>, Object> values = keys == null ? null : keys.get(key);
		if (value == null) {
			if (values != null) {
				values.remove(setting);
			}
			return;
		}
		if (keys == null) {
			keys = new java.util.HashMap<Object, Map<ExactRestriction<?>, Object>>();
			KEYED_VALUES.put(context, keys);
		}
		if (values == null) {
			values = new java.util.HashMap<ExactRestriction<?>, Object>();
			keys.put(key, values);
		}
		values.put(setting, value);
	}

	/**
	 * Whether the context has its own value.
	 */
	public boolean isSet(Object context) {
		return has(context, this);
	}

	public boolean appliesTo(Object context) {
		return context != null;
	}

	/**
	 * The context's own value, or null.
	 */
	@SuppressWarnings("unchecked")
	public T peek(Object context) {
		return (T) stored(context, this);
	}

	/**
	 * The context's own value, or the given default.
	 */
	@SuppressWarnings("unchecked")
	public T getOrDefault(Object context, T defaultValue) {
		final Object v = stored(context, this);
		return v == null ? defaultValue : (T) v;
	}

	/**
	 * The value of the context, or of the key within it where one is given.
	 */
	@SuppressWarnings("unchecked")
	public T peekOrDefault(Object context, Object key) {
		final Object forKey = key == null ? null : context == null ? stored(key, this) : storedFor(context, key, this);
		final T own = forKey != null ? (T) forKey : peek(context);
		return own == null ? getDefault() : own;
	}

	/**
	 * The value of the item (a field, a row) with the given index within the context, or the default.
	 */
	public T load(Object context, int index) {
		return peekOrDefault(context, Integer.valueOf(index));
	}

	/**
	 * The value of the key within the context (else the context's own value), or the given default.
	 */
	public T get(Object context, Object key, T defaultValue) {
		final T v = peekOrDefault(context, key);
		return v == null ? defaultValue : v;
	}

	public T resolve(Object context, Object key) {
		return peekOrDefault(context, key);
	}

	public T getValue(Object context) {
		return getOrDefault(context, getDefault());
	}

	public T getValue(Object context, T defaultValue) {
		return getOrDefault(context, defaultValue == null ? getDefault() : defaultValue);
	}

	/**
	 * The value of the key (a field, a record) within the context; else the context's own value, or the default.
	 */
	public T getValue(Object context, Key2 key) {
		return peekOrDefault(context, key);
	}

	public T getValue(Object context, Object key, Object defaultSource) {
		return peekOrDefault(context, key);
	}

	public T getCurrentValue(Object context) {
		return getValue(context);
	}

	public boolean getBoolean(Object context, boolean defaultValue) {
		final Object v = getOrDefault(context, null);
		return v instanceof Boolean ? ((Boolean) v).booleanValue() : defaultValue;
	}

	public boolean getBoolean(Object context, Object key) {
		final Object v = peekOrDefault(context, key);
		return v instanceof Boolean && ((Boolean) v).booleanValue();
	}

	/**
	 * The boolean value held for the key within the context; where there is none, the given value (a setting of
	 * booleans only, as {@link #getOr(PanelSource, Key2, boolean)}).
	 */
	public boolean getBoolean(PanelSource context, Key2 key, boolean defaultValue) {
		return getOr(context, key, defaultValue);
	}

	/**
	 * The value that the key within the context falls back to: the context's own value, else the default
	 * (ReportContext reads a field's lock under it).
	 */
	public boolean defaultFor(PanelSource context, Key2 key) {
		final Object v = peekOrDefault((Object) context, null);
		return v instanceof Boolean && ((Boolean) v).booleanValue();
	}

	/** The value of contexts without their own (see {@link #getDefault()}). */
	public T defaultValue() {
		return getDefault();
	}

	public boolean isTrue(Object context) {
		final Object v = getValue(context);
		return v instanceof Boolean && ((Boolean) v).booleanValue();
	}

	/**
	 * The boolean value of the context; where the context has none, the given value.
	 */
	public boolean evaluate(Object context, boolean defaultValue) {
		return getBoolean(context, defaultValue);
	}

	public int getInt(Object context, int defaultValue) {
		final Object v = getOrDefault(context, null);
		return v instanceof Number ? ((Number) v).intValue() : defaultValue;
	}

	public double getDouble(Object context) {
		final Object v = getValue(context);
		return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
	}

	public String getString(Object context, Object keyOrDefault) {
		final Object v = keyOrDefault instanceof String ? getOrDefault(context, null) : peekOrDefault(context, keyOrDefault);
		if (v == null) {
			return keyOrDefault instanceof String ? (String) keyOrDefault : null;
		}
		return v.toString();
	}

	public void setValue(Object context, Object value) {
		if (allowedValues != null && value != null && !allowedValues.contains(value)) {
			throw new IllegalArgumentException(getKey() + ": " + value);
		}
		store(context, this, value);
	}

	/**
	 * Set the value for a key within the context; without a key, for the context.
	 */
	public void setValue(Object context, Object key, Object value) {
		if (key == null || context == null) {
			setValue(key == null ? context : key, value);
			return;
		}
		if (allowedValues != null && value != null && !allowedValues.contains(value)) {
			throw new IllegalArgumentException(getKey() + ": " + value);
		}
		storeFor(context, key, this, value);
	}

	public void setValue(Object context, Object key, Object value, boolean force) {
		if (force || !isLocked()) {
			setValue(context, key, value);
		}
	}

	public void setValue(Object owner, Object context, Object key, Object value, boolean force) {
		setValue(context, key, value, force);
	}

	public void set(Object context, Object key, Object value) {
		setValue(context, key, value);
	}

	/**
	 * Applies a value of this setting to the context (null clears the context's own value).
	 */
	public void apply(Object context, Object value) {
		setValue(context, value);
	}

	/**
	 * Applies a value of this setting to a key within the context (null clears it).
	 */
	public void apply(Object context, Object key, Object value) {
		setValue(context, key, value);
	}

	/**
	 * Applies a value of this setting to a key within the target (null clears it).
	 */
	public void applyTo(Object target, Object key, Object value) {
		apply(target, key, value);
	}

	public void setBoolean(Object context, boolean value) {
		setValue(context, Boolean.valueOf(value));
	}

	public void setString(Object context, String value) {
		setValue(context, value);
	}

	public void setString(Object context, Object key, String value) {
		setValue(context, key, value);
	}

	public void setForRecord(Object context, Object record, Object scope, Object value) {
		setValue(context, record, value);
	}

	/**
	 * Whether the value of a key within the context equals the value set for the scope.
	 */
	public boolean matches(Object context, Object key, Object scope) {
		final Object v = peekOrDefault(context, key);
		final Object expected = getOrDefault(scope, getDefault());
		return v == null ? expected == null : v.equals(expected);
	}

	/**
	 * Copy the value of this setting and its children to the target's defaults.
	 */
	public void applyTo(Object target) {
		final T value = getDefault();
		if (value != null && !isSet(target)) {
			store(target, this, value);
		}
		for (ExactRestriction<?> child : children) {
			child.applyTo(target);
		}
	}

	/**
	 * Whether this setting takes no new values; a plain setting is never locked
	 * ({@link Property} can be).
	 */
	public boolean isLocked() {
		return false;
	}

	// --- the value holder: a panel source is a context, a key a key within it

	/**
	 * The value of the key within the panel source, or the given default.
	 */
	public T read(PanelSource context, Key2 key, T defaultValue) {
		return getOr(context, key, defaultValue);
	}

	/**
	 * Sets the value of the key within the panel source.
	 */
	public void write(PanelSource context, Key2 key, T value) {
		set(context, key, value);
	}

	/**
	 * The value of the key within the panel source as a plain object, or the given default.
	 */
	@SuppressWarnings("unchecked")
	public Object getFieldValue(PanelSource context, Key2 key, Object defaultValue) {
		return read(context, key, (T) defaultValue);
	}

	@SuppressWarnings("unchecked")
	public void setFieldValue(PanelSource context, Key2 key, Object value) {
		write(context, key, (T) value);
	}

	@Override
	public T resolve(PanelSource context, Key2 key) {
		return peekOrDefault((Object) context, (Object) key);
	}

	@Override
	protected ContextKey keyOf(com.quarelia.pub.SessionView session) {
		return null;
	}

	@Override
	protected void prepare(Key2 key) {
		// a setting holds values per key: any key is taken
	}

	@Override
	@SuppressWarnings("unchecked")
	public T peek(PanelSource context, Key2 key) {
		return key == null ? peek(context) : (T) storedFor(context, key, this);
	}

	@Override
	public T peekOrDefault(PanelSource context, Key2 key) {
		return peekOrDefault((Object) context, (Object) key);
	}

	@Override
	public void store(PanelSource context, Key2 key, T value, boolean vacant) {
		setValue(context, key, value);
	}

	@Override
	protected ChangeEvent2 createChangeEvent(DataTable2 table, PanelSource context, Key2 key, ChangeEvent2 event) {
		return event == null ? ChangeEvent2.create(table) : event;
	}

	@Override
	public String toString() {
		return getKey();
	}
}
