package com.quarelia.datamodel;

import java.util.Arrays;

/**
 * One weighted sample of a model's training data: its encoded feature values (one per feature, null where missing),
 * its index in the sampled data and its weight ({@link #scale}), which a split shares out between the branches when the
 * split's feature is missing ({@link ItemGroup#split}, {@link BranchSplitter}).
 */
public class DataPoint {

	public final Integer[] values;

	public final Integer index;

	public double scale;

	public DataPoint(final Integer[] values, final int index, final double scale) {
		this.values = values;
		this.index = index;
		this.scale = scale;
	}

	/** A point that is not one of the sampled data (one to predict for): no index, weight one. */
	public DataPoint(final Integer[] values) {
		this(values, -1, 1.0);
	}

	/** The same point with the given weight. */
	public DataPoint withScale(final double scale) {
		return new DataPoint(values, index, scale);
	}

	@Override
	public String toString() {
		return index + " " + Arrays.toString(values) + " " + scale;
	}
}
