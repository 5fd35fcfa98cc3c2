/*
 * Turns a fitted RunningCovariance into a list of values per timestamp. The constructor
 * regularises the model's residual matrix, runs a WeightedSample on it and divides the sample
 * table by the square roots of its clamped weights. It also stores the transpose of a copy of the
 * model matrix as a basis. getValue reads one source value per weight row, combines them with the
 * weights and adds the basis.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class InterpolatedSeries extends AbstractValueSource<List<Double>> {

	private final RunningCovariance model;
	private final DenseMatrix2 weights;
	private final DenseMatrix2 basis;

	public InterpolatedSeries(final long start, final long end, final RunningCovariance model) {
		super(start, end);
		this.model = model;
		
		final DenseMatrix2 residuals = model.getResiduals();
		
		final double epsilon = 1e-4;
		// The regulariser gets the matrix returned by getResiduals before the sample is built from
		// it, so the sample sees the regularised values.
		new DiagonalRegulariser(epsilon).accept(residuals);
		
		// compute weights
		final WeightedSample sample = residuals.toVector(true);
		sample.run();
		// Negative weights are clamped to 0 before the square root, so weights {4, -1} give the
		// diagonal {2, 0}, and the table is divided by that diagonal.
		this.weights = sample.table.divideByColumnVectorInPlace(DenseMatrix2.diagonalMatrix(Arrays.stream(sample.weights).map(w -> w < 0 ? 0 : w).toArray()).elementSqrt());
		
		this.basis = model.copyMatrix().transposed();
		
	}

	private static final String cacheKey;

	// decodes the cache key
	static {
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 113;
				break;
			case 1:
				mask = 77;
				break;
			case 2:
				mask = 120;
				break;
			case 3:
				mask = 53;
				break;
			case 4:
				mask = 32;
				break;
			case 5:
				mask = 42;
				break;
			default:
				mask = 116;
				break;
			}
			chars[i] = (char) (chars[i] ^ (118 ^ mask));
			i++;
		} while (i < chars.length);
		cacheKey = new String(chars).intern();
	}
	
	@Override
	public List<Double> getValue(final long time) {
		
		// vector of the source values at this time, one per row
		final DenseMatrix2 x = DenseMatrix2.columnVector(IntStream.range(0, weights.getRows()).mapToDouble(i -> source.getValue(time, i)).toArray());
		
		final DenseMatrix2 y = weights.divideByColumnVectorInPlace(x).addInPlace(basis);
		
		return Arrays.stream(y.toFlatArray()).boxed().collect(Collectors.toList());
	}

	@Override
	public long identityKey() {
		// The key depends only on the static string, so every instance, whatever its start, end or
		// model, reports the same identity key.
		return cacheKey.hashCode();
	}
	
	@Override
	public AbstractValueSource copy() {
		// The copy reruns the constructor on the same model and recomputes weights and basis.
		return new InterpolatedSeries(start, end, model);
	}

}
