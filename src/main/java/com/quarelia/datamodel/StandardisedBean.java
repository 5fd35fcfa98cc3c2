/*
 * Joins a vector and its stats, held by VectorStatsResult, with a standardiser. Each getter asks
 * the standardiser for a result built from the vector, the stats or a given row, and unwraps it
 * with getValue. The second constructor wraps an existing result by passing along the same vector
 * and stats references.
 */
package com.quarelia.datamodel;

public class StandardisedBean<STATS extends ExpressionProvider, STANDARDISER extends ResultLookup> extends VectorStatsResult<STATS> {
	public StandardisedBean(final DenseMatrix2 vector, final STATS stats, final STANDARDISER standardiser) {
		super(vector, stats);
		this.standardiser = standardiser;
	}
	public StandardisedBean(final VectorStatsResult<STATS> source, STANDARDISER standardiser) {
		super(source.vector, source.stats);
		this.standardiser = standardiser;
	}
	protected final STANDARDISER standardiser;
	
	public DenseMatrix2 getStandardisedByName() {
		return standardiser.find(getVector()).getValue();
	}
	
	public DenseMatrix2 getStandardisedBase() {
		return standardiser.findAll(this.stats).getValue();
	}
	
	public DenseMatrix2 standardise(DenseMatrix2 row) {
		return standardiser.findIn(this.stats, row).getValue();
	}
	
	public Expression2 getStandardisedSummary() {
		return standardiser.findDefault(this.stats).getValue();
	}
}
