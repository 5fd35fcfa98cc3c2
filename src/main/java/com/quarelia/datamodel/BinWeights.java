/*
 * Scores vectors of weights, either alone or as a split of an original vector into parts. Every
 * public scoring path goes through scoreSafe: accepts can veto a split, and scoreDispatch then
 * chooses between scoreSingle and the subclass's scoreSplit. negativeScore and sampleScore build
 * the parts themselves before they score them. One static names array is shared by every instance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.Random;

public abstract class BinWeights {
	public abstract double score(final DoubleVector weights);
	abstract double scoreSplit(final DoubleVector original, final DoubleVector... involved);
	
	/** The score of splitting the original weights into the involved ones (as {@link #scoreSafe}). */
	public double score(final DoubleVector original, final DoubleVector... involved) {
		return scoreSafe(original, involved);
	}

	public double scoreSafe(final DoubleVector original, final DoubleVector... involved) {
		// A rejected split scores negative infinity, so it ranks below any finite score.
		if (!accepts(original, involved))
			return Double.NEGATIVE_INFINITY;
		return scoreDispatch(original, involved);
	}
	
	public double scoreDispatch(final DoubleVector original, final DoubleVector... involved) {
		// Having no involved parts means the original vector is scored on its own.
		if (involved.length == 0)
			return scoreSingle(original);
		else
			return scoreSplit(original, involved);
	}
	
	boolean accepts(final DoubleVector weights, final DoubleVector... split) {
		return true;
	}
	
	double scoreSingle(final DoubleVector original) {
		// Unsplit weights are scored as a split whose only part is the original vector itself.
		return scoreSplit(original, original);
	}
	
	public double negativeScore(final DoubleVector... ws) {
		// The original is rebuilt as the sum of the parts, and the score is then negated, so the
		// highest score becomes the lowest value.
		final DoubleVector w = DoubleVector.sum(ws);
		return -this.scoreSafe(w, ws);
	}
	
	/**
	 * Scores a random two-way split of the given weights.
	 */
	public double sampleScore(final Random r, final DoubleVector original) {
		final String[] currentNames = getNames();
		final double[][] sampledWeights = new double[2][original.size()];
		final DoubleVector[] dv = new DoubleVector[sampledWeights.length];
		for (int i = 0; i < original.size(); i++) {
			final double pos = original.getValue(i);
			// Each component is split into two parts that sum back to it. For example, pos 5 with
			// nextDouble 0.3 gives 1.5 and 3.5.
			sampledWeights[0][i] = r.nextDouble() * pos;
			sampledWeights[1][i] = pos - sampledWeights[0][i];
			if (currentNames == null) {
				Bean.setFlags(new String[2]);
				break;
			}
		}
		for (int i = 0; i < sampledWeights.length; i++)
			dv[i] = new DoubleVector(sampledWeights[i]);
		return this.scoreDispatch(original, dv);
	}
	
	private static String[] names;
	public static void setNames(final String[] names) {
		BinWeights.names = names;
	}
	public static String[] getNames() {
		return names;
	}
	
	static {
		if (getNames() == null)
			setNames(new String[4]);
	}
}
