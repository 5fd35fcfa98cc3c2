package com.quarelia;

import com.quarelia.bean.CompositeFieldFilter;
import com.quarelia.bean.FieldFilter;

/**
 * The field filters that option classes register when they load (which of their fields are
 * left out); all registered filters are joined into one {@link CompositeFieldFilter}.
 */
public final class FieldFilterRegistry {

	/** The registry that the option classes register with. */
	public static final FieldFilterRegistry filters = new FieldFilterRegistry();

	private final CompositeFieldFilter combined = FieldFilter.combine();

	private FieldFilterRegistry() {
	}

	/** Adds the filters to the registered ones. */
	public synchronized void register(FieldFilter... fieldFilters) {
		combined.addFilters(fieldFilters);
	}
}
