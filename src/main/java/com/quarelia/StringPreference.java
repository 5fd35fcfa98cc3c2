package com.quarelia;

import java.util.Map;

import com.quarelia.util.SortableName;

public class StringPreference extends NodeProperty<String> implements ItemKeyHolder {

	private static String staticMarker;

	static {

		if (StringPreference.getStaticMarker() == null) {
			StringPreference.setStaticMarker("");
		}

	}

	public StringPreference(String name, String label) {
		super(name, label, 0);
	}

	public StringPreference(String name, String label, String defaultValue) {
		super(name, label, 0, defaultValue);
	}

	public StringPreference(String name, String label, Object legalValues, String defaultValue) {
		super(name, label, 0, legalValues, defaultValue);
	}

	public StringPreference(String name, String label, Object legalValues, SortableName defaultValue) {
		super(name, label, 0, legalValues, defaultValue.getText());
	}

	public StringPreference(String name, String label, SortableName defaultValue) {
		super(name, label, 0, defaultValue.getText());
	}

	public StringPreference(String name, String label, int type) {
		super(name, label, type);
	}

	public StringPreference(String name, String label, int type, String defaultValue) {
		super(name, label, type, defaultValue);
	}

	public StringPreference(String name, String label, int type, Object legalValues, String defaultValue) {
		super(name, label, type, legalValues, defaultValue);
	}

	public StringPreference(String name, String label, int type, Object legalValues, SortableName defaultValue) {
		super(name, label, type, legalValues, defaultValue.getText());
	}

	public StringPreference(String name, String label, int type, SortableName defaultValue) {
		super(name, label, type, defaultValue.getText());
	}

	public static void setStaticMarker(String staticMarker) {
		StringPreference.staticMarker = staticMarker;
	}

	public static String getStaticMarker() {
		return staticMarker;
	}

	/**
	 * Stores the value for the key of the table and records the change of this setting in the event (null: no event),
	 * as ViewSettings' other setters do; the caller fires the event.
	 */
	public void setAndNotify(DataTable2 table, ItemKey key, String value, ChangeEvent2 event) {
		setString(table, key, value);
		if (event != null) {
			event.markChanged(this, table);
		}
	}

	/** Stores the value for the key of the table, as {@link #setString(Object, Object, String)}; no change is announced. */
	@Override
	public void putValue(DataTable2 table, ItemKey key, String value) {
		setString(table, key, value);
	}

	/** The view's current choice: the preference's value for the view (see {@link NodeProperty#get}). */
	public String getCurrent(com.quarelia.pub.SessionView view) {
		return get(view);
	}

	/** The state (stored value, else the default) of the key for the source, e.g. a field's visibility. */
	public String getState(PanelSource source, Key2 key) {
		return peekOrDefault(source, key);
	}

	/** The state of the key for the node, as {@link #getState(PanelSource, Key2)}. */
	public String stateOf(AbstractNode node, Key2 key) {
		return getState(node, key);
	}

	/** The value of the field under the setting's context (its stored value, else the default), as {@link #stateOf}. */
	public String getForField(AbstractNode field, SettingContext context) {
		return stateOf(field, context);
	}

	/** Stores the value of the field under the setting's context; null takes the stored value away. */
	public void storeForField(AbstractNode field, SettingContext context, String value) {
		setString(field, context, value);
	}

	/** Whether the key is one of the nodes this setting holds values for. */
	public boolean isManaged(Key2 key) {
		return containsNode(key);
	}

	/** Whether this setting holds a value for the key, as {@link #isManaged(Key2)}. */
	public boolean isDefinedFor(Key2 key) {
		return containsNode(key);
	}

	/** The value stored for the scope (its table, under its key); the given default id where none is stored. */
	public String getValue(com.quarelia.pub.PreferenceScope scope, String defaultId) {
		final String value = peek(scope.getTable(), scope.getLayoutInfo());
		return value == null ? defaultId : value;
	}

	/** The label of the default value, or the default value itself when it has no label. */
	public String getDefaultLabel() {
		final String label = labelFor(getValue());
		return label != null ? label : getValue();
	}

	/** Takes the keys of the map as the legal values of this preference, as {@link #load(Map)} (TypeConstants). */
	public void setValues(Map<String, ?> values) {
		load(values);
	}

	/** Adds a handler that clears stored values when this setting changes. */
	public void addCleaner(FieldVisibilityCleaner cleaner) {
		addListener(cleaner);
	}

	/** Sets the expression that computes the value of this setting. */
	public void setExpression(ObjectExpression expression) {
		setBinding((Expression) expression);
	}

	/** The value stored for the key within the context, else the given default (AbstractVariable's on/off flag of a key). */
	public String getString(PropertyNode context, Key2 key, String defaultValue) {
		final Object stored = key == null ? null : storedFor(context, key, this);
		return stored == null ? defaultValue : stored.toString();
	}

	/** The value stored for the item at the index of the window's model under the window's layout; null where none is stored. */
	public String peekValueAt(com.quarelia.standardviews.common.BaseStandardWindow window, int index) {
		return (String) PreferenceAccessor.getValueOrDefault((PanelSource) window.getModel().getItem(index), this, (Key2) window.getLayoutInfo(), null);
	}

	/** The value of the item at the index of the window's model under the window's layout, else the given default. */
	public String getStringAt(com.quarelia.standardviews.common.BaseStandardWindow window, int index, String defaultValue) {
		final String value = peekValueAt(window, index);
		return value != null ? value : defaultValue;
	}

	/** Stores the value for the item at the index of the window's model under the window's layout. */
	public void setValueAt(com.quarelia.standardviews.common.BaseStandardWindow window, int index, String value) {
		PreferenceAccessor.setValue((PanelSource) window.getModel().getItem(index), this, (Key2) window.getLayoutInfo(), value);
	}

	/** Stores the value for the item at the index of the table under the layout of the view (a row menu's show/hide). */
	public void applyDevice(com.quarelia.pub.SessionView view, DataTable2 table, int index, String value) {
		PreferenceAccessor.setValue((PanelSource) table.getItem(index), this, (Key2) view.getLayoutInfo(), value);
	}
}
