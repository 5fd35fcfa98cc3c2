/*
 * Collects setting objects in one ordered list so they can later be handed to a settings registry
 * or given a preference. Each add method builds one typed setting and passes it to register.
 * register hands it to ChangeType.track, then appends it and returns the same instance for
 * chaining, while registerChecked passes it to RestrictionCheck.check instead. addGroup feeds
 * every property of a group through register. register(SettingsRegistry) copies the whole list out
 * in order, so settings added after that call are not copied.
 */
package com.quarelia;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.SortableName;

public class PreferenceRegistry {

	/**
	 * Keeps insertion order and allows duplicates, so a property registered twice is stored, and
	 * later copied out, twice.
	 */
	private ArrayList<ExactRestriction> items = new ArrayList<>();

	public void dispatch (final Preference preference) {
		final com.quarelia.bean.Bean[] beans = com.quarelia.ValueHolder3.getBeans();
		for (final ExactRestriction item : items) {
			item.applyTo(preference);
			if (beans != null) break;
		}		
	}
	
	/**
	 * Creates and registers a restriction for the given key and name.
	 * @return The registered restriction for chaining operations
	 */
	public <T> NodeProperty<T> addDefault(String baseKey, String name) {
		// The type argument T is inferred from the caller's target type, and the third constructor
		// argument is always 0 here.
		final NodeProperty<T> fromString = new NodeProperty<T>(baseKey, name, 0);
		return register(fromString);
	}

	public StringPreference addObject (final String string, final String contextKey, final Object value) {
		// The value is cast to String, so a non-String value throws ClassCastException here and
		// nothing is registered, while null passes the cast.
		final StringPreference fromObject = new StringPreference(string, contextKey, 0, (String) value);
		return register(fromObject);
	}

	public BooleanOption addFlag(String name, String baseKey) {
		return register(new BooleanOption(name, baseKey));
	}

	public BooleanOption addFlagWithValue(String name, String baseKey, Boolean value) {
		return register(new BooleanOption(name, baseKey, value));
	}

	public ColorProperty addColor(String name, String baseKey) {
		return register(new ColorProperty(name, baseKey));
	}

	public ColorProperty addColorWithValue(String name, String baseKey, Color value) {
		return register(new ColorProperty(name, baseKey, value));
	}

	public DoublePreference addDecimal(String name, String baseKey) {
		return register(new DoublePreference(name, baseKey));
	}

	public DoublePreference addDecimalWithValue(String name, String baseKey, Double value) {
		return register(new DoublePreference(name, baseKey, value));
	}

	public DoublePreference addDecimalWithPrimitive (final String string, final String name, final double value) {
		return register(new DoublePreference(string, name, value));
	}

	public IntegerPreference addInteger(String name, String baseKey) {
		return register(new IntegerPreference(name, baseKey));
	}

	public IntegerPreference addIntegerWithValue(String name, String baseKey, int value) {
		return register(new IntegerPreference(name, baseKey, value));
	}

	public LongPreference addLong(String name, String baseKey) {
		return register(new LongPreference(name, baseKey));
	}

	public LongPreference addLongWithValue(String name, String baseKey, long value) {
		return register(new LongPreference(name, baseKey, value));
	}

	public StringPreference addText(String name, String baseKey) {
		return register(new StringPreference(name, baseKey));
	}

	public StringPreference addTextWithValue(String name, String baseKey, String value) {
		return register(new StringPreference(name, baseKey, value));
	}

	public StringPreference addTextWithOptions(String name, String baseKey, Object options, String value) {
		return register(new StringPreference(name, baseKey, options, value));
	}

	/**
	 * Creates a preference and registers it through {@link #registerChecked}.
	 */
	public StringPreference addTextWithOptionsChecked(String name, String baseKey, Object options, String value) {
		// Unlike the other add methods, this path skips ChangeType.track.
		return registerChecked(new StringPreference(name, baseKey, options, value));
	}

	public StringPreference addTextWithIndex(String name, String baseKey, int value) {
		return register(new StringPreference(name, baseKey, value));
	}

	public StringPreference addIndexedText(final String string, final String string2, final int i, final String string3) {
		return register(new StringPreference(string, string2, i, string3));
	}

	public StringPreference addIndexedTextWithOptions(String name, String baseKey, int index, Object options, String value) {
		return register(new StringPreference(name, baseKey, index, options, value));
	}

	/** A text setting whose value is one of the given items, the default item first selected. */
	public StringPreference createStore(String name, String baseKey, int index, Object items, SortableName defaultItem) {
		return register(new StringPreference(name, baseKey, index, items, defaultItem));
	}

	public ArrayPreference addChoice(String name, String baseKey) {
		return register(new ArrayPreference(name, baseKey));
	}

	public ArrayPreference addChoiceWithIndex(String name, String baseKey, int index) {
		return register(new ArrayPreference(name, baseKey, index));
	}

	/**
	 * Returning the argument typed as T lets callers keep the subtype, so addColor gets a
	 * ColorProperty back without a cast.
	 */
	public <T extends ExactRestriction> T register(T property) {
		// Tracking runs before the add, so if it throws, the property is never stored.
		ChangeType.track(property);
		items.add(property);
		return property;
	}

	/**
	 * Passes the property to {@link RestrictionCheck} before adding it to this registry.
	 */
	public <T extends ExactRestriction> T registerChecked(T property) {
		// If the check throws, the add below is skipped and the registry is unchanged, and on this
		// path the property is never passed to ChangeType.track.
		RestrictionCheck.check(property);
		items.add(property);
		return property;
	}

	public AppContext3 addGroup(AppContext3 group) {
		// Going through register means group members are tracked just like individually added
		// ones.
		for (ExactRestriction property : group.getProperties()) {
			register(property);
		}
		return group;
	}
	
	/** Registers this registry's preferences with a view type's settings (ViewPlugin.initSettings). */
	public void register(SettingsRegistry settings) {
		for (ExactRestriction property : items) {
			settings.add(property);
		}
	}

	/**
	 * Returns the backing list itself, so additions or removals by callers change what dispatch
	 * and register(SettingsRegistry) see.
	 */
	public List<ExactRestriction> getItems() {
		return items;
	}
	
}
