/*
 * Merges display values with a list cache. A list is wrapped into one composite, then that
 * composite's payload, or a new one, receives the cache and is wrapped in a delegating resolver.
 */
package com.quarelia.datamodel;

import java.util.List;

public interface PayloadCombiner<META_PAYLOAD extends ValueHolder> {

	/**
	 * Creates a payload, used when the combined result carries none.
	 */
	META_PAYLOAD createPayload();

	default DisplayValue<META_PAYLOAD> combineList(List<DisplayValue<META_PAYLOAD>> list, ValueListCache values) {
		DisplayValue<META_PAYLOAD> composite = fromList(list);
		return combineWith(composite, values);
	}

	/**
	 * An empty list gives null; combineWith then wraps a newly created payload around a null
	 * source.
	 */
	default DisplayValue<META_PAYLOAD> fromList(List<DisplayValue<META_PAYLOAD>> list) {
		switch (list.size()) {
		case 0:
			return null;
		}
		return new CompositeValueSupplier(this, list);
	}

	default DisplayValue<META_PAYLOAD> combineWith(DisplayValue<META_PAYLOAD> o1, ValueListCache values) {
		META_PAYLOAD existing = o1 == null ? null : o1.getValue();
		if (null == existing) {
			existing = createPayload();
		}
		existing.setValue(values);
		return new DelegatingResolver(this, o1, existing);
	}

}
