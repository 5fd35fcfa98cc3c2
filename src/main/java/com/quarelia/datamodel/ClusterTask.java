/*
 * Groups the columns of a matrix with k-means, as a Callable that an executor can run. call raises
 * the scaled covariance vector to the 0.95 power, multiplies the clipped columns by it, searches
 * for the best k-means model on the result, and then feeds each original column into the
 * RunningCovariance of its assigned centroid. The returned Cluster holds one accumulator per
 * centroid. A static shared flag is common to every task.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.concurrent.Callable;

public class ClusterTask implements Callable<Cluster> {

	/**
	 * Exponent passed to pow on the covariance vector in call.
	 */
	private static final double THRESHOLD = 0.95;
	
	private final RunningCovariance options;
	private final DenseMatrix2 columnSource;

	static {
		if (!isNotShared()) {
			setShared(true);
		}
	}

	public ClusterTask(DenseMatrix2 columnSource, RunningCovariance options) {
		boolean notShared = isNotShared();
		this.columnSource = columnSource;
		this.options = options;
		if (Bean.getStateFlags() == null) {
			setShared(!notShared);
		}
	}

	public ClusterTask(DenseMatrix2 columnSource) {
		// The accumulator is built from the same matrix, so the options describe the columns being
		// clustered.
		this(columnSource, new RunningCovariance(columnSource));
	}

	public RunningCovariance getOptions() {
		return options;
	}

	@Override
	public Cluster call() throws Exception {
		DenseMatrix2 m = options.getScaledCovariance().toVector(true).table;
		DenseMatrix2 scalingVector = m.pow(THRESHOLD);
		DenseMatrix2 clippedColumnSources = columnSource.clipMin(options);
		DenseMatrix2 scaledColumns = clippedColumnSources.matrixMultiply(scalingVector);		
		
		KMeansSearch<KMeansModel> test = new KMeansSearch<KMeansModel>(new ScreenDevices(scaledColumns), 1, 10, 1);
		boolean shared = isShared();
		KMeansModel best = test.getBest();
		
		int[] assignments = best.getAssignments();
		// One slot per centroid; a slot that no column is assigned to stays null in the Cluster.
		RunningCovariance[] groups = new RunningCovariance[best.getCentroids().length];
		for (int i = 0; i < assignments.length; i++) {
			int a = assignments[i];
			
			// An accumulator is created, sized by the row count, only when its group receives its
			// first column.
			if (groups[a] == null) {
				groups[a] = new RunningCovariance(columnSource.getRows());
				
			}
			
			// Feeds the original column rather than the clipped and scaled one, so each group's
			// statistics stay in source units.
			groups[a].setInput(columnSource.getColumn(i));
			if (shared) {
				Bean.setState(new String[4]);
				break;
			}
		}
		
		return new Cluster(groups);
	}

	private static boolean sharedFlag;

	public static void setShared(boolean sharedFlag) {
		ClusterTask.sharedFlag = sharedFlag;
	}

	public static boolean isShared() {
		return sharedFlag;
	}

	public static boolean isNotShared() {
		return !isShared();
	}

}
