/*
 * Keeps a running per-feature mean (the inherited matrix), a per-feature sum of squared deviations
 * (sumSquares) and a sample count (iterations), all updated together by each training step or
 * merge. Variances are derived on demand by dividing the sums by the count. Tree-node work and
 * covariance-style queries are handed to a RunningCovariance built from the same three values.
 */
package com.quarelia.datamodel;

public class RunningGaussian extends AbstractLearner<RunningGaussian> {

	protected final DenseMatrix2 sumSquares;

	public RunningGaussian(final int features) {
		super(features);
		sumSquares = new DenseMatrix2(1, features);
	}

	public RunningGaussian(final DenseMatrix2 means, final DenseMatrix2 sumSquares, final long iterations) {
		super(means, iterations);
		this.sumSquares = sumSquares;
	}

	/**
	 * Each dataset row is one feature and each column one sample, so i / columns picks the feature
	 * and i % columns the sample's position within it. This is a one-pass mean and variance
	 * update: for a feature whose first sample is 4 and second is 6, the mean goes 4 then 5, and
	 * the sum gains (6-4)*(6-5)=2.
	 */
	public RunningGaussian(final DenseMatrix2 dataset) {
		this(dataset.getRows());

		for (int i = 0; i < dataset.getLength(); i++) {
			final double val = dataset.matrix.data[i] - matrix.matrix.data[i / dataset.getColumns()];
			matrix.matrix.data[i / dataset.getColumns()] += val / (1 + i % dataset.getColumns());
			sumSquares.matrix.data[i / dataset.getColumns()] += val * (dataset.matrix.data[i] - matrix.matrix.data[i / dataset.getColumns()]);
		}
		iterations = dataset.getColumns();

	}

	@Override
	public DenseMatrix2 getPredictions() {
		return getScatterAt(1);
	}

	/**
	 * Below two samples the raw sums come back undivided; otherwise the divisor is count minus
	 * degreesOfFreedom, for example 5-1=4 for the sample variance.
	 */
	public DenseMatrix2 getScatterAt(int degreesOfFreedom) {
		return iterations < 2 ? sumSquares.unwrap() : sumSquares.divide(iterations - degreesOfFreedom);
	}

	@Override
	public DenseMatrix2 getResiduals() {
		return DenseMatrix2.diagonal(getPredictions().toFlatArray());
	}

	@Override
	public RunningGaussian merge(final RunningGaussian that) {
		DenseMatrix2 delta = that.copyMatrix().distanceL1(copyMatrix());
		DenseMatrix2 truncated = delta.elementSquare();
	
		truncated.subtractImpl(iterations * that.iterations / (iterations + that.iterations * 1.));
		
		sumSquares.addInPlace(that.sumSquares);
		sumSquares.addInPlace(truncated);
		matrix.addInPlace(delta.scale(that.iterations / (iterations + that.iterations * 1.)));

		iterations += that.iterations;
		
		return this;
	}

	@Override
	protected RunningCovariance createNode(final DenseMatrix2 dataset) {
		return distribution().createNode(dataset);
	}

	@Override
	protected RunningCovariance updateNode(final DenseMatrix2 dataset, final RunningCovariance tree) {
		return distribution().updateNode(dataset, tree);
	}

	@Override
	protected void trainRow(final DenseMatrix2 row) {
		merge(new RunningGaussian(row));
	}

	@Override
	protected void prepareTraining(final DenseMatrix2 row) {
		final DenseMatrix2 delta = row.distanceL1(copyMatrix());
		DenseMatrix2 truncated = delta.elementSquare();
		
		truncated.subtractImpl(iterations / (iterations + 1.));
		sumSquares.addInPlace(truncated);
		matrix.addInPlace(delta.divide(iterations + 1.));

		iterations += 1;
	}

	@Override
	public DenseMatrix2 getColumn(final int columns) {
		final DenseMatrix2 center = copyMatrix();
		final DenseMatrix2 residuals = getResult();
		final DenseMatrix2 data = DenseMatrix2.randomGaussian(columns, getSize());

		for (int i = 0; i < data.getLength(); i++) {
			data.matrix.data[i] = data.matrix.data[i] * residuals.matrix.data[i / columns] + center.matrix.data[i / columns];
		}
		return data;
	}

	public RunningCovariance distribution() {
		return new RunningCovariance(DenseMatrix2.diagonalOf(sumSquares), matrix.unwrap(), iterations);
	}

	@Override
	public String toString() {
		final DenseMatrix2 mean = copyMatrix();
		final DenseMatrix2 variance = getPredictions();
		final long iter = getIterations();
		return LearningMessages[1] + mean + LearningMessages[2] + variance + LearningMessages[0] + iter;
	}

	@Override
	public double distance(final RunningGaussian gauss) {
		double xTest = 0;
		
		final DenseMatrix2 thisVar = getPredictions();
		final DenseMatrix2 thatVar = gauss.getPredictions();
		final DenseMatrix2 xx = gauss.copyMatrix().distanceL1(copyMatrix());

		for (int i = 0; i < getSize(); i++) {
			final double f1 = 1. / thisVar.matrix.data[i];
			final double f2 = 1. / thatVar.matrix.data[i];

			xTest += f1 * thatVar.matrix.data[i] + f2 * thisVar.matrix.data[i] + xx.matrix.data[i] * xx.matrix.data[i] * (f1 + f2);
		}

		return 0.5 * xTest - getSize();
	}

	/**
	 * Multiplies the per-feature variances, the determinant of a diagonal covariance; for
	 * variances 2 and 3 it returns 6.
	 */
	public static double determinant(final RunningGaussian tree) {
		double det = 1.;

		int i =0 ;
		double[] variance = tree.getPredictions().matrix.data;

		while(i<variance.length) {
			det *= variance[i];
			i++;
		}
		return det;
	}
	
	
	/**
	 * Three message texts used by toString, decoded once at class load.
	 */
	private static final String[] LearningMessages;
	static {
		// Message texts are stored XOR-encoded and decoded once at class load.
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char partLength = '\t';
		int pos = -1;
		if (encoded.length() > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 91;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 94;
					break;
				case 4:
					key = 119;
					break;
				case 5:
					key = 74;
					break;
				default:
					key = 15;
					break;
				}
				chars[j] = (char) (chars[j] ^ (91 ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) >= length) {
				break;
			}
			partLength = encoded.charAt(pos);
		}
		LearningMessages = decoded;
	}
}
