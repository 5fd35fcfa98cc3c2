/*
 * Scores splits of a DoubleVector by how much they lower concentration, computed as 1 minus the
 * sum of squared shares of the total. A single shared instance is exposed through INSTANCE.
 */
package com.quarelia.datamodel;

public class ConcentrationIndex extends BinWeights {
	
	public static final ConcentrationIndex INSTANCE = new ConcentrationIndex();

	private ConcentrationIndex() {
		// Singleton
	}
	
	@Override
	public double scoreSplit(DoubleVector all, DoubleVector... parts) {
	    // A single part that is the same object as the whole counts as no split and scores 0.
	    if (parts.length==1 && all==parts[0])
        {
	        return 0;
	    }
		double valuesConcentration = computeConcentration(all);
		double sum = 0;
		for (DoubleVector quarter : parts) {
			// Weighted concentration
			double quarterConcentration = computeConcentration(quarter);
			// Weights are shares of the parent total. For a parent [2,2] (0.5) split into [2,0]
			// and [0,2] (each 0), the score is 0.5 − (0.5·0 + 0.5·0) = 0.5.
			double weight = quarter.getTotal()/all.getTotal(); // Weight by portion of total
			double score = weight * quarterConcentration;
			sum += score;
		}
		double diff = valuesConcentration - sum;
		return diff;
	}

	@Override
	public double score(DoubleVector binValues) {
		// Returns 1 for any bin values.
		return 1;
	}

	public static double computeConcentration(DoubleVector values) {
		double x = 1d;
		double sum = values.getTotal();
		for (double v : values.copyValues()) {
			// A zero total makes each portion NaN, and then the result is NaN.
			double portion = v/sum; // Portion of total
			x -= portion * portion;
		}
		return x;
	}

}
