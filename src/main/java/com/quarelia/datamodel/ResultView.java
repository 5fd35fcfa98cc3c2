package com.quarelia.datamodel;

/**
 * The intervals of one item of a model's results: the {@link IntervalSet} of a result provider, under the name that
 * ReportModel.getItem and ResultSource3 give it (the third argument is the item's sequence number, taken as the
 * interval set's confidence level).
 */
public class ResultView extends IntervalSet {

	public ResultView(ResultProvider2 options, DoubleTransform interval, int sequenceNumber) {
		super(options, interval, sequenceNumber);
	}
}
