package com.quarelia;

import java.util.Comparator;

import com.quarelia.util.Collators;
import com.quarelia.util.Comparators;

/**
 * Orders {@link LabelledValue}s by their labels, with the default collator (as the other matches of a
 * {@link RegistryItem} are ordered).
 */
public class LabelComparator implements Comparator<LabelledValue> {

	private final Comparator<Object> labels = Comparators.forCollator(Collators.getDefault());

	@Override
	public int compare(LabelledValue a, LabelledValue b) {
		return labels.compare(a.getLabel(), b.getLabel());
	}
}
