/*
 * Builds a solver chunk by merging a pair of variable lists into the inherited primary and
 * secondary lists. It refuses with a too-large chunk when the incoming x count plus the current
 * primary count exceeds maxSize; for example, 3 plus 8 against a maxSize of 10 is refused.
 */
package com.quarelia.datamodel;

public class BoundedMatrixProduct<MATRIX extends VariableList> extends Projection<MATRIX> implements MatrixProvider<MATRIX>, MetricProvider, RangeSpec {

	private final long maxSize;
	
	public BoundedMatrixProduct(MATRIX xvars, MATRIX yvars, Mode mode, long maxSize) {
		super(xvars, yvars, mode);
		this.maxSize = maxSize;
	}

	@Override
	public Chunk createSolver(BasePair<MATRIX> data) {
		if (data == null) return Chunk.none();
		if (data.size() == 0) return Chunk.empty();
		VariableList xVars = data.first;
		VariableList yVars = data.second;
		if (xVars.count() + this.primary.count() > this.maxSize) {
			return Chunk.tooLarge();
		}
		// When both lists already hold entries, restore runs before the merge, and refresh runs
		// after it once both lists are non-empty.
		boolean reenterable = this.primary.count() > 0 && this.secondary.count() > 0;
		if (reenterable) this.restore();
		this.secondary.merge(yVars);
		RowSelection p = this.primary.merge(xVars);
		if (this.primary.count() > 0 && this.secondary.count() > 0) this.refresh();
		return new Chunk(p);
	}
}
