package com.quarelia.queryapi;

/**
 * A seam inside a range of grouped rows: the position, relative to the start of the range, where a group ends,
 * and the index of that group. {@link RangeCalculator} lists them in a {@link GridBounds} or a {@link PageInfo}.
 */
public final class FeatureGate {

	/** The position of the seam, counted from the start of the range. */
	public final int position;

	/** The index of the group that ends at the seam. */
	public final int group;

	FeatureGate(final int position, final int group) {
		this.position = position;
		this.group = group;
	}

	@Override
	public String toString() {
		return position + ":" + group;
	}
}
