package com.quarelia.datamodel;

/**
 * The F test of a one-way analysis of variance ({@link GroupTargetStatsRoutine}): from the sums of squares between
 * and within the groups and their degrees of freedom, the F statistic (the ratio of the two mean squares) and its
 * probability (the upper tail of the F distribution with those degrees of freedom).
 */
class AnovaResult {

	final double statistic;

	final double probability;

	AnovaResult(double ssBetween, double ssWithin, long dfModel, long dfResiduals) {
		this.statistic = (ssBetween / dfModel) / (ssWithin / dfResiduals);
		this.probability = Double.isFinite(statistic) && statistic >= 0
				? BetaFunctions.regularizedIncompleteBeta(dfResiduals / (dfResiduals + dfModel * statistic), dfResiduals * 0.5, dfModel * 0.5)
				: Double.NaN;
	}
}
