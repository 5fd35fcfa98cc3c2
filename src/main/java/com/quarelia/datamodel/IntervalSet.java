/*
 * Turns a fitted model's output into per-column lower bounds, upper bounds and standard errors.
 * getIntervals scales a square-root standard error by a two-sided quantile from
 * ConfidenceIntervals. It places that margin around inverse-transformed group values and maps the
 * bounds back through the transform.
 */
package com.quarelia.datamodel;

import java.util.Collections;


/**
 * Computes confidence and prediction intervals from a fitted model.
 */
public class IntervalSet {

	public final StatisticalDataSet model;
	public final ResultProvider2 options;
	public final DoubleTransform intervalCalculator;
	public final int confidenceLevel;
	private static final String strings = decode("");

	// XOR-masked with a rotating key
	private static String decode(String data) {
		int[] key = {50, 46, 88, 11, 92, 81, 65};
		char[] chars = data.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			chars[i] ^= 98 ^ key[i % 7];
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public IntervalSet(ResultProvider2 options, DoubleTransform interval, int confidenceLevel) {
		this.confidenceLevel = confidenceLevel;
		this.model = options.getResult();
		this.options = options;
		this.intervalCalculator = interval;
	}

	public Triple<Double[]> getIntervals(DenseMatrix2 data, DenseMatrix2 groupSizes, IntervalType type) {

		int[] flags = ModelFlags.getFlags();

		// No group columns, no translated fit or no reference distribution each give an all-null
		// result instead of an exception.
		if (groupSizes.getColumns() == 0) {
			return this.nullIntervals(data);
		}

		DenseMatrix2 fit = this.model.translate(data);
		if (fit == null) {
			return this.nullIntervals(data);
		}

		DenseMatrix2 stderr;
		// Prediction intervals are allowed only for linear models, and this is checked before any
		// error is computed.
		if (type == IntervalType.PREDICTION && this.options.getType() != ModelType.LINEAR) {
			throw new UnsupportedOperationException(strings);
		}
		// Confidence errors are the square root of the fit, or of fit plus the model's
		// computeValue() when flags is set. Prediction errors always add that term.
		if (type == IntervalType.CONFIDENCE) {
			stderr = fit.elementSqrt();
			if (flags != null) {
				stderr = fit.addScalar(this.model.computeValue()).elementSqrt();
			}
		} else {
			stderr = fit.addScalar(this.model.computeValue()).elementSqrt();
		}

		AbstractDistribution<Double> referenceDistribution = ConfidenceIntervals.createModel(this.options, model.getCount(),
				model.size());
		if (referenceDistribution == null) {
			return this.nullIntervals(data);
		} else {
			// The confidence level is a percentage, so 95 becomes 0.95 before the quantile lookup.
			DenseMatrix2 marginOfError = stderr.scale(ConfidenceIntervals.twoSidedQuantile(referenceDistribution, confidenceLevel/100.0d));
			DenseMatrix2 intervalData = groupSizes.applyFunction((e) -> {
				return this.intervalCalculator.transformInverse(e);
			});
			// Linear models without flags report stderr as is; in other cases it is scaled per
			// column by groupSizes.
			DenseMatrix2 standardErrors = this.options.getType() == ModelType.LINEAR && flags == null ? stderr : stderr.multiplyColumnVector(groupSizes);
			return new Triple<Double[]>(
					MatrixOps.boxedFinite(
							intervalData.distanceL1(marginOfError)
								.applyFunctionInPlace((e) -> {
								return this.intervalCalculator.transform(e);
							})
					), MatrixOps.boxedFinite(
							intervalData.addMatrix(marginOfError)
								.applyFunctionInPlace((e) -> {
								return this.intervalCalculator.transform(e);
							})
					), MatrixOps.boxedFinite(standardErrors)
			);
		}
	}

	private Triple<Double[]> nullIntervals(DenseMatrix2 data) {
		// One array fills all three slots, so writing into one result changes the others.
		Double[] tmp = Collections.nCopies(data.getColumns(), null)
			.stream()
			.toArray(Double[]::new);
		return new Triple<Double[]>(tmp, tmp, tmp);
	}
}
