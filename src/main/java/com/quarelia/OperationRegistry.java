package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The kinds of operation (step kinds, {@link AbstractTreeSpec}) that the program offers beyond its own: a plug-in
 * registers its kinds when it starts, and the data manager lists them and finds them by name.
 */
public final class OperationRegistry {

	private static final List<AbstractTreeSpec> SPECS = new ArrayList<>();

	private OperationRegistry() {
	}

	/** Adds a kind of operation; a kind already registered is not added twice. */
	public static synchronized void register(AbstractTreeSpec<?, ?, ?> spec) {
		if (spec != null && !SPECS.contains(spec)) {
			SPECS.add(spec);
		}
	}

	/** The registered kinds, in the order they were registered; only the configured ones where asked. */
	public static synchronized List<AbstractTreeSpec> getSpecs(boolean configuredOnly) {
		List<AbstractTreeSpec> specs = new ArrayList<>();
		for (AbstractTreeSpec spec : SPECS) {
			if (!configuredOnly || spec.isConfigured()) {
				specs.add(spec);
			}
		}
		return Collections.unmodifiableList(specs);
	}

	/** The registered kinds that are kinds of dataset, in the order they were registered; only the configured ones where asked. */
	public static synchronized List<AbstractDataset> getDatasets(boolean configuredOnly) {
		List<AbstractDataset> datasets = new ArrayList<>();
		for (AbstractTreeSpec spec : getSpecs(configuredOnly)) {
			if (spec instanceof AbstractDataset) {
				datasets.add((AbstractDataset) spec);
			}
		}
		return Collections.unmodifiableList(datasets);
	}

	/** The registered kind of the given name, or null. */
	public static synchronized AbstractTreeSpec find(String name) {
		for (AbstractTreeSpec spec : SPECS) {
			if (name != null && name.equals(spec.getName())) {
				return spec;
			}
		}
		return null;
	}
}
