package com.quarelia.standardviews;

import com.quarelia.Container2;
import com.quarelia.DataTable2;
import com.quarelia.IndexedKey;
import com.quarelia.Key2;
import com.quarelia.NodeProperty;
import com.quarelia.PanelSource;

/**
 * A view property stored per view node, read and written with a default in place of a missing value
 * (the form the network options and the standard views settings load and save it in).
 *
 * @param <T> Type of the stored value.
 */
public class ViewProperty<T> extends NodeProperty<T> {

	public ViewProperty(String key, int type, T defaultValue) {
		super(key, key, type, defaultValue);
	}

	/** Computes the values of this property with the given rule (as {@link #addRule}). */
	public void register(com.quarelia.Expression<T> rule) {
		addRule(rule);
	}

	/** The stored value, else the given default. */
	public T resolve(PanelSource source, Key2 key, T defaultValue) {
		T value = peek(source, key);
		return value != null ? value : defaultValue;
	}

	/** The stored value, else the property's default. */
	public T getValue(PanelSource source, Key2 key) {
		return resolve(source, key, getDefaultValue());
	}

	/** The stored value as a whole number, else the property's default as one (null when there is none). */
	public Integer getIntValue(PanelSource source, Key2 key) {
		Object value = getValue(source, key);
		return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
	}

	/** The stored value as a number, else the given default. */
	public double resolve(PanelSource source, Key2 key, double defaultValue) {
		Object value = peek(source, key);
		return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
	}

	/** The value stored for the field at the index within the node, else the given default. */
	public Object resolveForField(DataTable2 table, int fieldIndex, Key2 key, T defaultValue) {
		Container2 root = key != null ? key.getRoot() : null;
		return resolve(table, new IndexedKey(fieldIndex, root), defaultValue);
	}

	/** The stored value as text, or null when none is stored. */
	public String load(PanelSource source, Key2 key) {
		Object value = peek(source, key);
		return value != null ? value.toString() : null;
	}

	/** Stores the value (as {@link #store(PanelSource, Key2, Object)}). */
	public void put(PanelSource source, Key2 key, T value) {
		store(source, key, value);
	}

	@SuppressWarnings("unchecked")
	private void storeValue(PanelSource source, Key2 key, Object value) {
		store(source, key, (T) value);
	}

	public int resolveNumber(PanelSource source, Key2 key, int defaultValue) {
		Object value = peek(source, key);
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	public void storeNumber(PanelSource source, Key2 key, int value) {
		storeValue(source, key, Integer.valueOf(value));
	}

	public void storeDouble(PanelSource source, Key2 key, double value) {
		storeValue(source, key, Double.valueOf(value));
	}

	/** The stored flag, else the property's default. */
	public boolean resolveFlag(PanelSource source, Key2 key) {
		Object value = peek(source, key);
		return Boolean.TRUE.equals(value != null ? value : getDefaultValue());
	}

	public boolean resolveBoolean(PanelSource source, Key2 key, boolean defaultValue) {
		Object value = peek(source, key);
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
	}

	public void storeBoolean(PanelSource source, Key2 key, boolean value) {
		storeValue(source, key, Boolean.valueOf(value));
	}

	public String resolveString(PanelSource source, Key2 key, String defaultValue) {
		Object value = peek(source, key);
		return value != null ? value.toString() : defaultValue;
	}

	/** Whether the change concerns this property: it sets the property, or an input of its binding. */
	public boolean matchesEvent(com.quarelia.ChangeEvent2 event) {
		return accepts(event);
	}
}
