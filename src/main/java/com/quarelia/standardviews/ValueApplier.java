package com.quarelia.standardviews;

/** Applies a value that an embedded view's client sends to the view's item in its store ({@link ProviderRegistry#setValue}). */
public interface ValueApplier {

	void apply(AbstractStatefulItem item, ObjectStore store, Object value, boolean notify);
}
