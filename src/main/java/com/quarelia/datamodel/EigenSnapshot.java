package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.jblas.DoubleMatrix;
import org.jblas.Eigen;

/**
 * The eigenvectors of a symmetric matrix ({@link DenseMatrix2#snapshot()}), each as a column vector, from the largest
 * eigenvalue to the smallest: for a covariance matrix, its principal components.
 */
public class EigenSnapshot {

	/** The eigenvectors, from the largest eigenvalue on. */
	public final List<DenseMatrix2> table = new ArrayList<>();

	/** The eigenvalues, in the same order. */
	public final double[] weights;

	EigenSnapshot(DenseMatrix2 symmetric) {
		DoubleMatrix[] decomposition = Eigen.symmetricEigenvectors(symmetric.matrix);
		double[] values = decomposition[1].diag().data;
		Integer[] order = new Integer[values.length];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		Arrays.sort(order, Comparator.comparingDouble((Integer i) -> values[i]).reversed());
		weights = new double[values.length];
		for (int i = 0; i < order.length; i++) {
			weights[i] = values[order[i]];
			table.add(new DenseMatrix2(decomposition[0].getColumn(order[i])));
		}
	}
}
