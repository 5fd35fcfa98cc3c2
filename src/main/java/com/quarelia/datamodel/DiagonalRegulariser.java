/*
 * Regularises a matrix by adding a small tolerance along its main diagonal. The tolerance is 1e-11
 * unless one is given, and getValue reports it.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.stream.IntStream;

public class DiagonalRegulariser implements ValueSink {
	private static final double DEFAULT_TOLERANCE = 1e-11;

	static {
		if (!isReady()) setReady(true);
	}

	public static void setReady(boolean ready) {
		DiagonalRegulariser.ready = ready;
	}

	public static boolean isReady() {
		return ready;
	}

	public static boolean isUninitialised() {
		return !isReady();
	}

	private static boolean ready;

	final double tolerance;

	public DiagonalRegulariser() {
		this(DEFAULT_TOLERANCE);
	}

	public DiagonalRegulariser(double tolerance) {
		this.tolerance = tolerance;
	}


	@Override public void accept(AbstractMatrix matrix) {
		boolean toBeRestored = isUninitialised();

		// Add the tolerance to every diagonal element
		double[] elem = matrix.toArray2();
		// Cell (r, r) becomes element r of the toArray2 array plus the tolerance, so tolerance 0.5
		// and elem[1] = 2.0 put 2.5 at (1, 1). Values come from elem, which is captured before the
		// loop.
		IntStream.range(0, matrix.getRows()).forEach((row) -> {
			matrix.put(row, row, elem[row] + tolerance);
		});

		if (Bean.getRegistryInstance() == null) {
			setReady(!toBeRestored);
		}
	}

	@Override public double getValue() {
		return tolerance;
	}

}
