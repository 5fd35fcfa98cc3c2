package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.RingBuffer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The limited-memory form of the BFGS optimizer ({@link StepOptimizer}) that the approximated models use
 * ({@link CachedFunctionWrapper}): its estimate of the inverse hessian is built from the steps of the last window only,
 * not from all the steps so far. The points that it accepts are added to the observations.
 * <p>
 * The class also holds the shared bean pool marker that the generated guard checks of the optimizers read and set;
 * unset until set.
 */
public class ShapeEntry extends StepOptimizer {

	private static Bean[] pool;

	public static Bean[] getPool() {
		return pool;
	}

	public static void setPool(Bean[] pool) {
		ShapeEntry.pool = pool;
	}

	/** The number of steps whose change of point and gradient the estimate is built from. */
	private final int historyLength;

	/** The points accepted so far, the newest last. */
	private final RingBuffer<DenseMatrix2> observations;

	/** The changes of point (s) and of gradient (y) of the last steps, oldest first. */
	private final ArrayDeque<DenseMatrix2[]> steps = new ArrayDeque<>();

	public ShapeEntry(final ColumnFilter function, final int historyLength) {
		this(function, historyLength, new RingBuffer<DenseMatrix2>(Math.max(1, historyLength)));
	}

	public ShapeEntry(final ColumnFilter function, final int historyLength, final RingBuffer<DenseMatrix2> observations) {
		super(new OptimizerConfig((TypedDataSource) function.getCentre()));
		this.historyLength = Math.max(1, historyLength);
		this.observations = observations;
	}

	@Override
	public DenseMatrix2 transform(final DenseMatrix2 point) {
		final DenseMatrix2 result = super.transform(point);
		if (result != null) {
			observations.add(point);
		}
		return result;
	}

	/**
	 * Builds the estimate anew from the scaled identity and the steps of the window, the new step last.
	 */
	@Override
	protected void updateInverse(final DenseMatrix2 s, final DenseMatrix2 y, final double rho) {
		if (!Double.isFinite(rho)) {
			super.updateInverse(s, y, rho);
			return;
		}
		steps.addLast(new DenseMatrix2[] { s, y });
		while (steps.size() > historyLength) {
			steps.removeFirst();
		}
		final double yy = y.mmul(y.transpose()).scalarValue();
		inverse.copyFrom(Expression2.identity3(objective.getCount()).scale(1.0 / (rho * yy)));
		final List<DenseMatrix2[]> window = new ArrayList<>(steps);
		for (final DenseMatrix2[] step : window) {
			final double sy = step[0].mmul(step[1].transpose()).scalarValue();
			super.updateInverse(step[0], step[1], 1.0 / sy);
		}
	}

	@Override
	public void reset() {
		super.reset();
		steps.clear();
	}
}
