package com.quarelia.bean.restapi;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The registry of the bean classes that one {@link ApiModule} serves: each registered class is
 * enabled or disabled for the module.
 */
public class MetaType {

	private final ApiModule module;

	private final Map<Class<? extends ReflectiveBean>, Boolean> classes = new LinkedHashMap<>();

	public MetaType(ApiModule module) {
		this.module = module;
	}

	public ApiModule getModule() {
		return module;
	}

	/** Registers the class, enabled or not; a later registration replaces an earlier one. */
	public synchronized void register(Class<? extends ReflectiveBean> type, boolean enabled) {
		classes.put(type, enabled);
	}

	/** The enabled classes that are the given type or extend it. */
	@SuppressWarnings("unchecked")
	public synchronized <T extends ReflectiveBean> Set<Class<? extends T>> collect(Class<T> type) {
		final Set<Class<? extends T>> result = new LinkedHashSet<>();
		for (Map.Entry<Class<? extends ReflectiveBean>, Boolean> e : classes.entrySet()) {
			if (e.getValue() && type.isAssignableFrom(e.getKey())) {
				result.add((Class<? extends T>) e.getKey());
			}
		}
		return result;
	}

	/** Forgets every registered class. */
	public synchronized void clear() {
		classes.clear();
	}

	/** Starts every module that is not started yet, so that each registers its classes. */
	public static void init() {
		for (ApiModule module : ApiModule.getAll()) {
			module.start();
		}
	}
}
