package com.quarelia.datamodel;

import java.util.function.IntFunction;

/**
 * Makes the k-means models of a {@link KMeansSearch} over the rows of one matrix: one model for each number of
 * clusters, as long as the matrix has at least that many distinct rows to start the clusters from.
 */
public class ScreenDevices implements IntFunction<KMeansModel> {

	private final DenseMatrix2 data;
	private final int distinctRows;

	public ScreenDevices(DenseMatrix2 data) {
		this.data = data;
		this.distinctRows = data.rowSet().size();
	}

	@Override
	public KMeansModel apply(int clusters) {
		return clusters <= distinctRows ? new KMeansModel(data, clusters) : null;
	}
}
