/*
 * Presents one model through the ResultProvider, LengthedSource and MatrixCombiner interfaces
 * while delegating every call to one of two backing models. It starts with a CachedSourceWrapper
 * and keeps forwarding to it until provide gets a result that is unresolved and needs the
 * stochastic path. At that point it switches for good to a PartitionedModel built from the same
 * WeightedItem, replays the deterministic model's session into it and from then on answers every
 * call from the stochastic model.
 */
package com.quarelia.datamodel;

/**
 * This class wraps over {@link CachedSourceWrapper} and {@link PartitionedModel}
 */
public class ModeSwitchingModel implements ResultProvider<CachedStatisticalDataSet>, LengthedSource, MatrixCombiner {

	/**
	 * Starts deterministic and, in the code shown, only changes once, inside provide, from
	 * DETERMINISTIC to STOCHASTIC.
	 */
	private ModelMode mode = ModelMode.DETERMINISTIC;

	private CachedSourceWrapper deterministicModel;
	/**
	 * Stays null until provide switches modes; the delegating methods reach it only once the mode
	 * is STOCHASTIC.
	 */
	private PartitionedModel stochasticModel;
	/**
	 * Kept so the stochastic model can be built later from the same input as the deterministic
	 * one.
	 */
	private final WeightedItem sourceData;

	/**
	 * Constructor accepts weighted item
	 * @param w {@link WeightedItem}
	 */
	public ModeSwitchingModel(WeightedItem w) {
		this.sourceData = w;

		this.deterministicModel = new CachedSourceWrapper(w);
	}

	/**
	 * Like the other interface methods below, this forwards to whichever model matches the current
	 * mode.
	 */
	@Override
	public CachedStatisticalDataSet getState() {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.getState();
		else
			return this.stochasticModel.getState();
	}

	@Override
	public Significance resolveLevel(RowSelection interval) {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.resolveLevel(interval);
		else
			return this.stochasticModel.resolveLevel(interval);
	}

	@Override
	public Significance levelOf(int nodeIndex) {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.levelOf(nodeIndex);
		else
			return this.stochasticModel.levelOf(nodeIndex);
	}

	@Override
	public DenseMatrix2 getDefaultContext() {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.getDefaultContext();
		else
			return this.stochasticModel.getDefaultContext();
	}

	@Override
	public DenseMatrix2 translate(DenseMatrix2 vars) {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.translate(vars);
		else
			return this.stochasticModel.translate(vars);
	}

	@Override
	public LinkSet getLog() {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.getLog();
		else
			return this.stochasticModel.getLog();
	}

	@Override
	public Chunk provide(PairedSpan session) {
		Chunk result = null;

		if (this.mode == ModelMode.DETERMINISTIC) {
			result = this.deterministicModel.provide(session);
			// The switch happens only when both conditions hold; a resolved result, or one that
			// does not need the stochastic path, is returned as it is.
			if (!result.isResolved() && result.needsStochastic()) {

				// The mode is set before the new model is fed, so the block at the end of the
				// method also runs for this same call.
				this.mode = ModelMode.STOCHASTIC;

				this.stochasticModel = new PartitionedModel(this.sourceData);

				// The deterministic model's session is replayed into the new model, so it starts
				// from the earlier state rather than an empty one.
				PairedSpan oldSession = this.deterministicModel.createSession();
				this.stochasticModel.provide(oldSession);
			}
		}

		// Covers both an earlier switch and one made just above; in the latter case the
		// deterministic result is replaced by the stochastic one.
		if (this.mode == ModelMode.STOCHASTIC) {
			result = this.stochasticModel.provide(session);
		}

		return result;
	}

	@Override
	public Model getModel() {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.getModel();
		else
			return this.stochasticModel.getModel();
	}

	/**
	 * The statistics of the fitted model (ReportModel's report): its coefficients - the weights of the fitted tree's
	 * nodes - standardised by that tree, one coefficient per node.
	 */
	public ModelStats getStats() {
		// The state is read once, so the vector and source both come from the same model even if
		// the mode changes later.
		final CachedStatisticalDataSet state = getState();
		return new ModelStats(state.getVector(), this, state.source, state.source.size());
	}

	@Override
	public long getLength() {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.getLength();
		else
			return this.stochasticModel.getLength();
	}

	@Override
	public DenseMatrix2 combine(DenseMatrix2 r, DenseMatrix2 s) {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.combine(r, s);
		else
			return this.stochasticModel.combine(r, s);
	}

	@Override
	public Expression2 getSource() {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.getSource();
		else
			return this.stochasticModel.getSource();
	}

	@Override
	public VectorStatsResult getColumn(int colIndex) {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.getColumn(colIndex);
		else
			return this.stochasticModel.getColumn(colIndex);
	}

	@Override
	public Double getValue() {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.getValue();
		else
			return this.stochasticModel.getValue();
	}

	@Override
	public Double[] getValues() {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.getValues();
		else
			return this.stochasticModel.getValues();
	}

	@Override
	public Double getLimit() {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.getLimit();
		else
			return this.stochasticModel.getLimit();
	}

	@Override
	public Double[] getLimits() {
		if (this.mode == ModelMode.DETERMINISTIC)
			return this.deterministicModel.getLimits();
		else
			return this.stochasticModel.getLimits();
	}

	@Override
	public void reset() {
		int[] bus = CachedStatisticalDataSet.getCachedBuffer();

		if (this.mode == ModelMode.DETERMINISTIC) {
			this.deterministicModel.reset();
			if (bus != null)
				return;
		}

		this.stochasticModel.reset();
	}
}
