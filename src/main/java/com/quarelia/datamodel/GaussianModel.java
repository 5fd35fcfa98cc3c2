package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The Gaussian regression model of a {@link ModelSet}: the identity-link least-squares fit, the Gaussian likelihood
 * of {@link NamedModel} minimised by a {@link CachedBeanCalculator} (built as {@link BlockFactory} builds its routines) over the input's predictors and response.
 */
public class GaussianModel implements ResultProvider2<StatisticalDataSet>, DoubleTransform {

	private final boolean addIntercept;
	private final FormatSettings settings;
	private final AbstractModel function;
	private final CachedBeanCalculator fit;
	private final LinkType linkType;
	private FailureInfo failure;
	private Range predictors;

	public GaussianModel(boolean addIntercept, FormatSettings settings) {
		this(LinkType.GAUSSIAN, new NamedModel(addIntercept ? Mode.NORMAL : Mode.NONE, Long.MAX_VALUE), addIntercept, settings);
	}

	@SuppressWarnings("unchecked")
	protected <FUNCTION extends AbstractModel & TypedDataSource> GaussianModel(LinkType linkType, FUNCTION function,
			boolean addIntercept, FormatSettings settings) {
		this.linkType = linkType;
		this.function = function;
		this.addIntercept = addIntercept;
		this.settings = settings;
		this.fit = new CachedBeanCalculator<FUNCTION>(ModelFactory.create(function, false, null, 0));
	}

	@Override
	public boolean accept(ModelInput data) {
		final Chunk chunk;
		if (data == null) {
			chunk = fit.provide((PairedSpan) null);
		} else {
			predictors = data.getPredictorMatrix();
			chunk = fit.provide(new PairedSpan(predictors, data.getResponseMatrix()));
		}
		failure = chunk.isSuccess() ? null : new FailureInfo(linkType, chunk.status);
		return chunk.isSuccess();
	}

	@Override
	public StatisticalDataSet getResult() {
		return fit.getState();
	}

	/** The input's response combined with the fitted coefficients by the model's function (as ReportModel combines its fit). */
	@Override
	public DenseMatrix2 convert(ModelInput data) {
		return function.combine(getResult().getVector(), data.getResponseMatrix());
	}

	@Override
	public LinkType getSource() {
		return linkType;
	}

	@Override
	public List<ResultSource2> getItems() {
		return new ArrayList<ResultSource2>();
	}

	@Override
	public ModelStats getStats() {
		final StatisticalDataSet result = getResult();
		return new ModelStats(result.getVector(), fit, function, function.getCount());
	}

	@Override
	public boolean hasIntercept() {
		return addIntercept;
	}

	@Override
	public boolean isEnabled() {
		return function.isEnabled();
	}

	/** The table of the coefficients, one row per term, in the columns of {@link MarsReportColumns} (no knots). */
	@Override
	public DataTable open(int sequenceNumber, FormatSettings variables) {
		final StatsSnapshot stats = new StatsSnapshot(this, sequenceNumber);
		final List<List> rows = new ArrayList<>();
		for (int term = 0; term < function.getCount(); term++) {
			final List<Object> row = new ArrayList<>();
			row.add(Long.valueOf(term + 1));
			row.add(linkType.title);
			row.add(predictors == null ? null : String.valueOf(predictors.getVariables(term)));
			row.add(null);
			row.add(null);
			row.add(null);
			row.addAll(MarsReportColumns.primaryStats(stats, term));
			row.addAll(MarsReportColumns.secondaryStats(stats, term));
			rows.add(row);
		}
		return new DataTable(listItems(sequenceNumber), rows);
	}

	@Override
	public LinkType getMetadata() {
		return linkType;
	}

	@Override
	public List<FieldMeta> listItems(int sequenceNumber) {
		return MarsReportColumns.columns(sequenceNumber);
	}

	@Override
	public ResultView getItem(int sequenceNumber) {
		return new ResultView(this, this, sequenceNumber);
	}

	@Override
	public FailureInfo getFailure() {
		return failure;
	}
}
