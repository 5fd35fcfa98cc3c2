package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A global registry of known properties. */
public class PropertyRegistry {
	// String key -> Property.
	private static final Map<String,ModeItemOwner<?>> registry = new HashMap<String,ModeItemOwner<?>>();

	/** Registers a Property, returning p for ease of chaining. */
	public static <T extends ModeItemOwner<?>> T register(T p) {
		registry.put(p.name, p);
		return p;
	}

	/** @return an immutable collection of all Properties which want to be visible in UI. */
	public static Collection<ModeItemOwner<?>> getVisibleItems(boolean addDefaults, DataTable2 context) {
		List<ModeItemOwner<?>> items = new ArrayList<ModeItemOwner<?>>();
		for (ModeItemOwner<?> p : registry.values()) {
			if (p.createValue(context).showInUi)
				items.add(p);
		}
		return Collections.unmodifiableCollection(items);
	}

	/** @return all registered Properties. */
	public static ModeItemOwner<?>[] getAll(boolean addDefaults) {
		return registry.values().toArray(new ModeItemOwner<?>[registry.size()]);
	}

	/** @return the Property with the given key, or null if none is registered. */
	public static ModeItemOwner<?> get(String key, boolean addDefaults) {
		return registry.get(key);
	}

	// An instance lists the argument specifications of one formula function, in argument order.
	private final List<ArgumentSpec<?>> arguments = new ArrayList<ArgumentSpec<?>>();

	/** Adds a text argument with the given name. */
	public ArgumentSpec<String> addString(String name) {
		return add(new ArgumentSpec<String>(arguments.size(), name).requireText());
	}

	/** Adds a date argument with the given name. */
	public ArgumentSpec<Date> addDate(String name) {
		return add(new ArgumentSpec<Date>(arguments.size(), name).requireDate());
	}

	private <T> ArgumentSpec<T> add(ArgumentSpec<T> spec) {
		arguments.add(spec);
		return spec;
	}

	/** @return the argument specifications, in argument order. */
	public ArgumentSpec<?>[] getParameters() {
		return arguments.toArray(new ArgumentSpec<?>[arguments.size()]);
	}

	/** @return the arguments as the function descriptions list them. */
	public List<FunctionArg> getValues() {
		List<FunctionArg> values = new ArrayList<FunctionArg>();
		for (ArgumentSpec<?> spec : arguments) {
			FunctionArg arg = FunctionArg.ofTypeAndName(spec.valueKind(), spec.name);
			arg.isOptional = Boolean.valueOf(spec.optional);
			values.add(arg);
		}
		return values;
	}
}
