/*
 * Holds DensityModel solutions and combines them. evaluate adds every model's scores over the same
 * data, and computeBounds merges each model's per-feature intervals into the smallest intervals
 * that cover them all. toString joins the models with a decoded separator.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class SolutionList extends ArrayList<DensityModel> {

	public SolutionList() {
		super();
	}
	
	public SolutionList(List<DensityModel> c) {
		super(c);
	}

	public DenseMatrix2 evaluate(DenseMatrix2 highData) {
		// scores has one row per column of highData. Each model's result is added in place, and
		// minImpl gets the model count once all are summed.
		DenseMatrix2 scores = DenseMatrix2.zeros(highData.getColumns(), 1);
		for (DensityModel solution : this) {
			scores.addInPlace(solution.evaluate(highData));
		}
		scores.minImpl(this.size());
		return scores;
	}

	public PointList computeBounds() {
		// The feature count comes from the first model, so an empty list throws
		// IndexOutOfBoundsException here.
		int featureCount = get(0).items.size();
		PointList bounds = new PointList(featureCount);
		// Each interval starts inverted at [MAX_VALUE, -MAX_VALUE] so that the first model's
		// bounds replace both ends.
		IntStream.range(0, featureCount).forEach(
				vid -> bounds.add(new Interval2(Double.MAX_VALUE, -Double.MAX_VALUE)));
		for (DensityModel solution : this) {
			PointList solnBounds = solution.getSettings();
			for (int vid = 0; vid < solnBounds.size(); vid++) {
				Interval2 w = solnBounds.get(vid);
				// Intervals [1, 4] and [2, 6] for one feature merge to [1, 6].
				bounds.get(vid).start = Math.min(bounds.get(vid).start, w.start);
				bounds.get(vid).end = Math.max(bounds.get(vid).end, w.end);
			}
		}
		return bounds;
	}

	private static final String separator;

	// Decode the stored string
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 16;
				break;
			case 1:
				mask = 11;
				break;
			case 2:
				mask = 112;
				break;
			case 3:
				mask = 20;
				break;
			case 4:
				mask = 63;
				break;
			case 5:
				mask = 52;
				break;
			default:
				mask = 109;
				break;
			}
			// Each char is XORed with a key built from 47 and a mask chosen by its index modulo 7.
			chars[i] = (char) (chars[i] ^ (47 ^ mask));
			i++;
		} while (i < chars.length);
		separator = new String(chars).intern();
	}

	@Override
	public String toString() {
		// Unlike ItemGroup.toString, the separator goes only between models, not after the last
		// one.
		return stream().map(solution -> solution.toString()).collect(Collectors.joining(separator));
	}

}
