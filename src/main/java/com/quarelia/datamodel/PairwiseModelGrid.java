/*
 * Tracks pairwise statistics for a fixed number of variables, holding one two-column
 * RunningCovariance for each pair (i, j) with j <= i. addObservation feeds each cell the pair of
 * values whenever both are present, so cells can differ in how many samples they hold. buildMatrix
 * turns the cells into a symmetric size by size matrix by taking the off-diagonal entries of a 2x2
 * result chosen by the caller. computeMeans uses each cell's residuals and computeVariances its
 * scaled covariance.
 */
package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class PairwiseModelGrid {
    /**
     * Keyed by row i, then column j with j <= i; no cell exists above the diagonal, so lookups
     * must put the larger index first.
     */
    private final Map<Integer, Map<Integer, RunningCovariance>> grid;
    private final int size;

    public PairwiseModelGrid(final int size) {
        this.grid = new HashMap<>();
        this.size = size;
        // For size 3 this creates 6 cells: (0,0), (1,0), (1,1), (2,0), (2,1) and (2,2).
        for (int i = 0; i < size; i++) {
        	for (int j = 0; j <= i; j++) {
                grid.computeIfAbsent(i, k -> new HashMap<>()).computeIfAbsent(j, k -> new RunningCovariance(2));
            }
        }
    }

    public void addObservation(final Double[] observation) {
        for (int i = 0; i < size; i++) {
            final Map<Integer, RunningCovariance> row = grid.get(i);
            for (int j = 0; j <= i; j++) {
                final RunningCovariance cell = row.get(j);
                // A null value skips only the pairs it belongs to, and diagonal cells need just
                // the one value.
                if (observation[i] != null && observation[j] != null) {
	                // The pair is a single 1x2 row, and when i == j both columns hold the same
	                // value.
	                final DenseMatrix2 values = DenseMatrix2.zeros(1, 2);
	                values.put(0, 0, observation[i]);
	                values.put(0, 1, observation[j]);
	                cell.setInput(values);
                }
            }
        }
    }

    public Double[][] buildMatrix(final Function <RunningCovariance, DenseMatrix2> extractor) {
        final Double[][] matrix = new Double[size][size];
        // Initialize matrix row by row
        for (int i = 0; i < size; i++) {
            matrix[i] = new Double[size];
        }
        // Compute only the lower triangular part, including diagonal
        for (int i = 0; i < size; i++) {
            final Map<Integer, RunningCovariance> row = grid.get(i);
            for (int j = 0; j <= i; j++) {
            	final RunningCovariance cov = row.get(j);
                if (cov.getIterations() < 2) {
                	// No sensible correlation available, let's fill both sides with null
                    matrix[i][j] = null;
                    matrix[j][i] = null;
                } else {
	                // Valid covariance or correlation
	                final DenseMatrix2 m = extractor.apply(cov);
	                // Entry (0,1) goes to [i][j] and (1,0) to [j][i]; on the diagonal both writes
	                // hit the same slot, so (1,0) is kept.
	                matrix[i][j] = m.get(0, 1);
	                matrix[j][i] = m.get(1, 0);
                }
            }
        }
        return matrix;
    }

    public Double[][] computeMeans() {
    	return buildMatrix(cov -> cov.getResiduals());
    }
    
    public Double[][] computeVariances() {
    	return buildMatrix(cov -> cov.getScaledCovariance());
    }
    
}
