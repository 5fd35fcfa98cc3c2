package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the model of a context was checked against (see LegacyModelChecker.toJson): the driver each of the
 * context's drills ran through, and the model's parameters by name, each with its descriptor.
 */
public class ModelDefinition {

	private final List<String> drivers = new ArrayList<String>();
	private final Map<String, Descriptor> parameters = new LinkedHashMap<String, Descriptor>();

	/** The driver of the drill at the index; null where it names none. */
	public String getDriver(int index) {
		return index < drivers.size() ? drivers.get(index) : null;
	}

	/** The names of the model's parameters, in their order. */
	public Set<String> getParameterNames() {
		return parameters.keySet();
	}

	/** The descriptor of the parameter of the name; null where the model has none of it. */
	public Descriptor getParameter(String name) {
		return parameters.get(name);
	}

	/** The kind of the values of a parameter (Descriptor.getType): the value kind that defines it. */
	public static final class ParameterType {
		private final ValueType2 definition;

		public ParameterType(ValueType2 definition) {
			this.definition = definition;
		}

		public ValueType2 getDefinition() {
			return definition;
		}
	}
}
