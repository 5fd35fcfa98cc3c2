package com.quarelia.datamodel;

import java.util.List;
import java.util.Set;

/**
 * The best split a GreedySplitAccumulator found on a categorical feature: the keys of the values that go left.
 */
public class SplitResult extends WeightedValue2<Set<Integer>> {

	/** The feature's values, by key (BoundedList.getDescriptor()). */
	public final List<?> descriptor;

	public SplitResult(int position, Set<Integer> leftKeys, double weight, DoubleVector left, DoubleVector right,
			List<?> descriptor) {
		super(position, leftKeys, weight, left, right);
		this.descriptor = descriptor;
	}

	@Override
	protected boolean isMatch(int cat) {
		return this.value.contains(cat);
	}
}
