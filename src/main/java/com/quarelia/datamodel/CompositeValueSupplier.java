/*
 * Picks a value from an ordered list of DisplayValue candidates: getValue returns the first
 * candidate's non-null value, or null when the list is empty or none has one, and describe returns
 * null.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.List;
import java.util.Optional;

class CompositeValueSupplier extends DisplayValue {

	final List candidates;
	final PayloadCombiner owner;

	CompositeValueSupplier(PayloadCombiner owner, List candidates) {
		this.owner = owner;
		this.candidates = candidates;
	}

	@Override
	public String describe(FormatSettings settings, boolean editing) {
		return null;
	}

	@Override
	public ValueHolder getValue() {
		Optional<DisplayValue> candidate = candidates.stream().filter(
					c -> ((DisplayValue) c).getValue() != null
				).findFirst();
		
		return candidate.isPresent() ? (ValueHolder)candidate.get().getValue() : null;
	}
}
