/*
 * Result provider that fits a ModeSwitchingModel built around a WeightedItem and reports the
 * fitted curve nodes as a table. accept feeds predictor and response matrices to the builder and
 * records a FailureInfo when the fit fails. getResult takes the builder's state once and caches
 * it, and convert, open and getItem all read through that cache. open sorts the nodes and turns
 * each one into a row whose columns match listItems.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ReportModel  implements ResultProvider2<CachedStatisticalDataSet>, DoubleTransform {
	
	private final WeightedItem model;
	private final ModeSwitchingModel builder;
	private CachedStatisticalDataSet cachedResult=null;
	private FailureInfo failure;
	public ReportModel(VariantKind type, boolean adjustWeight, boolean ascending, boolean tempered, int capacity, FormatSettings variables) {
		this.model=new WeightedItem(type, 4.0, adjustWeight, ascending, tempered, capacity);
		this.builder=new ModeSwitchingModel(this.model);
	}

	@Override
	public boolean accept(ModelInput data) {
		// Null data is passed on as a null pair, and the stored failure is left as it was.
		if (data==null) return builder.provide((PairedSpan) null).isSuccess();

        Range predictors = data.getPredictorMatrix();
        Range response = data.getResponseMatrix();
        PairedSpan pair = new PairedSpan(predictors, response);
        Chunk chunk = builder.provide(pair);
        // A successful fit clears any earlier failure.
        failure = chunk.isSuccess() ? null : new FailureInfo(getSource(), chunk.status);
        return chunk.isSuccess();
	}

	@Override
	public FailureInfo getFailure() {
		return failure;
	}

	@Override
    public CachedStatisticalDataSet getResult() {
		// Filled on the first call only, so a later accept does not refresh it.
		if (cachedResult==null)
			this.cachedResult=this.builder.getState();
		return this.cachedResult;
    }
	
	@Override
	public DenseMatrix2 convert(ModelInput data) {
		return this.builder.combine(this.getResult().getSummary(), data.getResponseMatrix());
	}

	@Override
	public LinkType getSource() {
		return LinkType.MARS;
	}
	
	@Override
	public List<ResultSource2> getItems() {
		return new ArrayList<ResultSource2>();
	
	}

	@Override
	public ModelStats getStats() {
		return builder.getStats();
	}

	/** Whether the model is fitted with an intercept term: the flag that {@link ModelSet} passes as the second argument. */
	@Override
	public boolean hasIntercept() {
		return model.locked;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public DataTable open(int sequenceNumber, FormatSettings variables) {
		DensityModel nodes=this.getResult().source;
		int weight=WeightedItem.getCounter();
		// PlainImpl nodes come first, then PseudoLinearModel nodes, then the rest by ascending
		// depth. For example, Plain(depth 2), other(depth 0), PseudoLinear(depth 1) sorts to
		// Plain, PseudoLinear, other.
		nodes.sort(new Comparator<CurveNode>() {
			@Override
			public int compare(CurveNode a, CurveNode b) {
				if (a instanceof PlainImpl && b instanceof PlainImpl) return 0;
				if (a instanceof PlainImpl) return -1;
				if (b instanceof PlainImpl) return 1;
				if (a instanceof PseudoLinearModel && b instanceof PseudoLinearModel) return 0;
				if (a instanceof PseudoLinearModel) return -1;
				if (b instanceof PseudoLinearModel) return 1;
				return Integer.compare(a.getDepth(), b.getDepth());
		}});
		StatsSnapshot stats = new StatsSnapshot(this, sequenceNumber);
		List<List> relevants=new ArrayList<>();
		for (CurveNode node : nodes) {
			List<Object> row=new ArrayList<>();
			// Depth is shown 1-based, so a depth-0 node appears as 1.
			row.add(new Long(node.getDepth()+1));
			row.add(node.describe());
			row.add(node.getName());			
			row.addAll(node.formatValues(variables));			
			row.addAll(MarsReportColumns.primaryStats(stats, node.getDepth()));
			row.addAll(MarsReportColumns.secondaryStats(stats, node.getDepth()));
			relevants.add(row);
			// When the counter is 0, the table ends after the first row.
			if (weight==0) {
				Bean.setStrings(new String[2]);
				break;
			}
		}		
		return new DataTable(listItems(sequenceNumber), relevants);
	}

	@Override
	public LinkType getMetadata() {
		return LinkType.MARS;
	}
	
	@Override
	public List<FieldMeta> listItems(int sequenceNumber) {
		return MarsReportColumns.columns(sequenceNumber);
		
	}

	@Override
	public ResultView getItem(int sequenceNumber) {
		return new ResultView(this, this, sequenceNumber);
	}

}
