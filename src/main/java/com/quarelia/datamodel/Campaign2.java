package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ValueHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The action managers that {@link ActionAvailabilityEndpoint} serves, found by their name. A second class beside
 * com.quarelia.Campaign2 (a document view's page settings), which can hold none of this.
 */
public final class Campaign2 {

	private static final List<ValueHandler> managers = new ArrayList<ValueHandler>();

	static {
		for (BlockDefinition<?> definition : DefinitionRegistry.all()) {
			List<ValueHandler> handlers = definition.getValueHandlers();
			if (handlers != null) {
				managers.addAll(handlers);
			}
		}
	}

	private Campaign2() {
	}

	public static List<ValueHandler> getManagers() {
		return managers;
	}

	/** The manager with the given name, or null. */
	public static ValueHandler findManager(String name) {
		for (ValueHandler manager : managers) {
			if (manager.getName().equals(name)) {
				return manager;
			}
		}
		return null;
	}
}
