package com.quarelia.dm._legacy;

import com.quarelia.SortedValueSource;
import com.quarelia.util.DataException;
import com.quarelia.util.NameGenerator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The values of a model's published parameters, by parameter name (see {@link ModelManager#getFormatter()}):
 * the keys are the names of the parameters the model publishes, a lookup gives the values last published.
 */
class ParameterFormatter extends SortedValueSource {
	final ModelManager manager;

	ParameterFormatter(ModelManager manager) {
		this.manager = manager;
	}

	@Override
	public List<Object> lookup(String name) throws IllegalArgumentException, DataException {
		PublishedValue pv = manager.getPublishedValue(name);
		if (pv == null || !pv.isPublished(false)) {
			throw new IllegalArgumentException(name);
		}
		if (pv.exceptionText != null) {
			throw new DataException(pv.exceptionText);
		}
		if (pv.values == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(pv.values);
	}

	@Override
	public SortedSet<String> getSortedKeys() {
		TreeSet<String> names = new TreeSet<String>(NameGenerator.comparator());
		names.addAll(Arrays.asList(manager.getPublishedNames(false)));
		return names;
	}
}
