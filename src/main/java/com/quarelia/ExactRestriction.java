package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A named setting whose value is held per context (a view, a table, a model):
 * a context without its own value has the default. It is an {@link OptionValue} that is kept per context
 * or node (the preferences and the node options), not read through a model's binding ({@link BindingHelper}
 * refuses it). A setting has a kind (the int given on creation), a default value, optionally a list of
 * allowed values, and child settings that are grouped under it.
 */
public class ExactRestriction<T> extends OptionValue<T> implements SettingKey, AbstractPreference, NodeDescriptor {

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
	 * The setting of a node option ({@link NodeProperty}): its name, label, kind, value and binding are given
	 * as an option's; it has no group, and its default is the option's value.
	 */
	protected ExactRestriction(String name, String label, int kind, Object value, T binding, Object group) {
		super(name, label, kind, value, binding);
		this.group = group;
		this.name = name;
		this.defaultValue = null;
		this.allowedValues = null;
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
		super(name, null, kind);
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
		if (group == null) {
			return super.getKey();
		}
		if (group instanceof ExactRestriction) {
			return ((ExactRestriction<?>) group).getKey() + "." + name;
		}
		return group == null ? name : group + "." + name;
	}

	public T getDefault() {
		return defaultValue != null ? defaultValue : super.getDefault();
	}

	/** The value of contexts without their own (see {@link #getDefault()}). */
	public T defaultValue() {
		return getDefault();
	}

	public void setDefault(T value) {
		this.defaultValue = value;
	}

	public boolean getDefaultBoolean() {
		final T v = getDefault();
		return v instanceof Boolean && ((Boolean) v).booleanValue();
	}

	public double getDefaultDouble() {
		final T v = getDefault();
		return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
	}

	/**
	 * The number format that the setting gives where nothing is set: its default as a whole number (for
	 * {@link FilterFlags#ColumnFormatter}, the decimal places; a slider of the setting starts there), 0 where the
	 * default is no number.
	 */
	public int getFormat() {
		final T v = getDefault();
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	/**
	 * The values that this setting allows: its list of allowed values, else the legal values that a node option
	 * holds as its value (see {@link Property#getConstraint()}); null where any value is allowed.
	 */
	@Override
	public Object getConstraint() {
		return allowedValues != null ? allowedValues : super.getConstraint();
	}

	/** Whether this setting stands under the preference: the preference is its group. */
	public boolean matches(Preference preference) {
		return group != null && group.equals(preference);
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

	/**
	 * Whether the value is allowed, as {@link #accepts(Object)}; a null value only where nullAllowed.
	 */
	public boolean accepts(Object value, boolean nullAllowed) {
		if (value == null && !nullAllowed) {
			return false;
		}
		return accepts(value);
	}

	/** Whether the setting takes the column: the column's own value of it is one that the setting allows. */
	public boolean appliesTo(ModelColumn column) {
		return accepts(peekOrDefault((Object) column.getTable(), (Object) column));
	}

	/** Whether the setting takes the table: the table's own value of it (else the default) is one that the setting allows. */
	public boolean appliesTo(DataTable2 table) {
		return accepts(getValueOrDefault(table));
	}

	public boolean isOfType(Class<?> type) {
		if (defaultValue == null && allowedValues == null) {
			return super.isOfType(type);
		}
		return defaultValue != null ? type.isInstance(defaultValue)
				: allowedValues != null && !allowedValues.isEmpty() && type.isInstance(allowedValues.get(0));
	}

	// --- children, listeners, evaluators

	public void addChild(ExactRestriction<?> child) {
		if (!children.contains(child)) {
			children.add(child);
		}
	}

	public boolean hasChild(Object child) {
		return children.contains(child);
	}

	/** The child settings (a node property's children are its nodes). */
	public List<?> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public Iterator<?> iterateChildren() {
		return getChildren().iterator();
	}

	/** The cells that the model holds for this option's groups (the children that are keys of the model). */
	public List<DataCell> getCellsFor(ProjectModel4 model) {
		List<DataCell> cells = new ArrayList<DataCell>();
		for (Iterator<?> groups = iterateChildren(); groups.hasNext();) {
			Object group = groups.next();
			if (group instanceof Container2) {
				cells.addAll(model.getCellsFor((Container2) group));
			}
		}
		return cells;
	}

	/** The nodes this option holds values for in the model: the cells the model holds for it ({@link #getCellsFor}). */
	public List<? extends Key2> getNodes(ProjectModel4 model) {
		return getCellsFor(model);
	}

	/** The paths of this option over the model: the option at each of the cells that the model holds for it ({@link #getCellsFor}). */
	public List<NodePath<T>> getPaths(ProjectModel4 model) {
		List<NodePath<T>> paths = new ArrayList<NodePath<T>>();
		for (DataCell cell : getCellsFor(model)) {
			paths.add(new NodePath<T>(this, cell));
		}
		return paths;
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

	// --- values: the allowed values and the children

	public void setValue(Object context, Object value) {
		if (allowedValues != null && value != null && !allowedValues.contains(value)) {
			throw new IllegalArgumentException(getKey() + ": " + value);
		}
		super.setValue(context, value);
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
		super.setValue(context, key, value);
	}

	/**
	 * Copy the value of this setting and its children to the target's defaults.
	 */
	public void applyTo(Object target) {
		super.applyTo(target);
		for (ExactRestriction<?> child : children) {
			child.applyTo(target);
		}
	}

	@Override
	public T resolve(PanelSource context, Key2 key) {
		return peekOrDefault((Object) context, (Object) key);
	}

	/** The value stored for the key, or the given default where none is stored (as NodeProperty's). */
	public T resolve(PanelSource context, Key2 key, T defaultValue) {
		final T value = peek(context, key);
		return value == null ? defaultValue : value;
	}

	/** The value for the key within any context (a view, a value node), else the given default (see {@link Property#get(Object, Object, Object)}). */
	public T resolve(Object context, Object key, T defaultValue) {
		return get(context, key, defaultValue);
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
		setValue((Object) context, (Object) key, (Object) value);
	}

	@Override
	public String toString() {
		return group == null ? super.toString() : getKey();
	}
}
