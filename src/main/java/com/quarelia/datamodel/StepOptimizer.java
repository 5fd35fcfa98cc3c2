/*
 * Quasi-Newton stepper. transform evaluates the objective and the second model at a point, each
 * scaled by the negated effect. It then updates a running inverse-Hessian estimate from the change
 * in point and gradient since the last accepted call, and returns a unit-length search direction.
 * isDone reports convergence from the current gradient norm, the mean of recent norms, or a failed
 * step. resolveLevel shrinks the stored state to a column selection, and reset returns everything
 * to the state before the first call.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.RingBuffer;

/**
 * An iterative unconstrained local optimizer, using the BFGS method.
 */
public class StepOptimizer implements ValueSource2, Resettable {
    /**
     * Number of stored norms isDone needs before it checks their rolling mean.
     */
    protected static final int LOW_THRESHOLD = 10;

    /**
     * levelOf maps a rank above 40 to HIGH and a rank above 1000 to EXTREME; 40 or less is
     * INSIGNIFICANT.
     */
    protected static final int HIGH_THRESHOLD = 40;

    protected static final int EXTREME_THRESHOLD = 1000;

    protected static final int DEFAULT_HISTORY = 1000;

    /**
     * The objective value model.
     */
    protected final Countable objective;

    /**
     * The estimate of the inverse hessian.
     */
    protected Expression2 inverse = null;

    /**
     * The gradient at the current point.
     */
    protected DenseMatrix2 gradient = null;

    /**
     * True until the first step, which calculates the initial guess of the inverse hessian.
     */
    protected boolean firstStep = true;

    /**
     * The current point.
     */
    protected DenseMatrix2 lastPoint = null;

    protected final double tolerance;

    /**
     * The most recent norms of the gradient.
     */
    protected final RingBuffer<Double> recentNorms = new RingBuffer<>(10);

    /**
     * Sign-flipped effect that scales both the objective and second-model outputs; an effect of 2
     * scales each by -2.
     */
    protected final double negatedEffect;

    /**
     * Multiplies the rho s's term in updateInverse.
     */
    protected double scale = 1.0;

    protected double lastValue = 0.0;

    /**
     * Set when a step had a non-finite step length.
     */
    protected boolean failed = false;

    protected final ValueTransform secondModel;

    protected boolean active = true;

    /**
     * Creates a BFGS optimizer.
     *
     * @param cfg the optimizer configuration, specifying the objective and second models, the tolerance, and the effect
     */
    public StepOptimizer(OptimizerConfig cfg) {
        objective = cfg.getObjective();
        secondModel = cfg.getSecondModel();
        tolerance = cfg.getTolerance();
        negatedEffect = -cfg.getEffect().effect;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Updates the inverse hessian estimate for the given point and returns the normalized step direction,
     * or null when inactive or failed.
     *
     * @param point the new point
     */
    @Override
    public DenseMatrix2 transform(DenseMatrix2 point) {
        Bean[] registry = ShapeEntry.getPool();
        if (!active)
            return null;

        // Starts the inverse at an identity sized by the objective count on the first call, or
        // after reset.
        ensureInverse();
        DenseMatrix2 g = objective.evaluate(point).scale(negatedEffect);
        DenseMatrix2 c = secondModel.transform(point).scale(negatedEffect);

        // A previous point is needed to form the step s and the gradient change y; the first call
        // only records the point and gradient.
        if (lastPoint != null) {
            DenseMatrix2 s = project(point);
            DenseMatrix2 y = combine(g, s);
            Expression2 saved = inverse.unwrap();
            // rho is 1/(s·y), so zero curvature gives infinity. That sets failed, which stays set
            // until reset, and from then on no direction is returned.
            double rho = stepLength(s, y);
            if (!Double.isFinite(rho)) {
                inverse = saved;
                failed = true;
                if (registry != null) {
                    updateInverse(s, y, rho);
                }
            } else {
                updateInverse(s, y, rho);
            }
        }

        // The point, gradient and norm history advance only while no step has failed.
        if (!failed) {
            lastPoint = point;
            gradient = g;
            recentNorms.add(g.norm2());

            // The direction is -(H c')', scaled to unit length: a raw direction of (3, 4) has norm
            // 5 and becomes (0.6, 0.8).
            DenseMatrix2 result = inverse.
                    mmul(c.transpose()).transpose().scale(-1.0);
            result.scaleInPlace(1.0 / result.norm2());
            return result;
        }

        return null;
    }

    protected DenseMatrix2 project(DenseMatrix2 point) {
        return point.minus(lastPoint);
    }

    protected DenseMatrix2 combine(DenseMatrix2 g, DenseMatrix2 s) {
        // y is the gradient change since the last stored gradient.
        return g.minus(gradient);
    }

    protected void ensureInverse() {
        if (inverse == null) {
            inverse = Expression2.identity3(objective.getCount());
        }
    }

    /**
     * Returns rho = 1/(s·y), with s and y as row vectors. On the first update it also sets the
     * inverse to (s·y)/(y·y) times the identity; for example, s·y = 2 and y·y = 4 give 0.5·I.
     */
    protected double stepLength(DenseMatrix2 s, DenseMatrix2 y) {
        double sy = s.mmul(y.transpose()).scalarValue();
        if (firstStep) {
            double yy = y.mmul(y.transpose()).scalarValue();
            inverse.copyFrom(Expression2.identity3(objective.getCount()).scale(sy / yy));
            firstStep = false;
        }
        return 1.0 / sy;
    }

    protected void updateInverse(DenseMatrix2 s, DenseMatrix2 y, double rho) {
        // BFGS update: (I - rho s'y) H (I - rho y's) + rho * scale * s's
        DenseMatrix2 firstTermLeft = s.transpose().mmul(y).scale(rho);
        DenseMatrix2 secondTermLeft = y.transpose().mmul(s).scale(rho);
        DenseMatrix2 innerTermRight = s.transpose().mmul(s).scale(rho * scale);
        // The rho-scaled outer products s'y and y's are subtracted from the identity, giving the
        // two factors that enclose the current inverse.
        DenseMatrix2 firstTerm = DenseMatrix2.identity(objective.getCount()).minus(firstTermLeft);
        Bean[] registry = ShapeEntry.getPool();
        DenseMatrix2 secondTerm = DenseMatrix2.identity(objective.getCount()).minus(secondTermLeft);
        inverse.copyFrom(firstTerm.mmul(
                inverse.mmul(secondTerm)).plus(innerTermRight));
        if (Bean.getRegistryInstance() == null) {
            ShapeEntry.setPool(new Bean[2]);
        }
    }

    @Override
    public boolean isDone() {
        // Never done before a gradient has been stored.
        if (gradient == null)
            return false;
        boolean toleranceMet = gradient.norm2() < tolerance;
        boolean rollingToleranceMet = false;
        // The rolling check compares the mean of the stored norms with the tolerance, once at
        // least 10 are stored.
        if (recentNorms.size() >= LOW_THRESHOLD) {
            RunningMean statistic = new RunningMean();
            recentNorms.streamOldest().forEach(d -> statistic.add(d));
            rollingToleranceMet = statistic.getMean() < tolerance;
        }
        return failed || toleranceMet || rollingToleranceMet;
    }

    public Expression2 getInverse() {
        return inverse;
    }

    @Override
    public Significance resolveLevel(RowSelection columnSelection) {
        Bean[] registry = ShapeEntry.getPool();
        // The level comes from headerRow through levelOf. Before the first update, or when nothing
        // is selected, the stored state is left alone.
        Significance result = levelOf(columnSelection.headerRow);
        if (firstStep || !columnSelection.isSelected())
            return result;

        // The point is cut to the selected rows and resized, and the gradient is re-evaluated
        // there, so the next update compares against the reduced point.
        if (lastPoint != null) {
            ResizableMatrix selected = new ResizableMatrix(lastPoint);
            selected.select(columnSelection.rowIndexes, null);
            selected.resize(columnSelection.columnIndexes.length, 0);
            lastPoint = selected;
        }

        if (gradient != null) {
            gradient = objective.evaluate(lastPoint);
        }

        // An EXTREME level leaves the inverse at its previous size.
        if (result == Significance.EXTREME)
            return result;

        // The inverse keeps only the selected rows and columns, then is resized to the selection's
        // column count.
        if (inverse != null) {
            int[] indices = columnSelection.rowIndexes;
            inverse.select(indices, indices);
            inverse.resize(columnSelection.columnIndexes.length, columnSelection.columnIndexes.length);
            for (int idx = 0; idx < columnSelection.columnIndexes.length; ++idx) {
                inverse.put(inverse.getRows() - idx, inverse.getColumns() - idx, 1.0);
                if (registry != null) break;
            }
        }

        return result;
    }

    @Override
    public Significance levelOf(int rank) {
        Significance level = Significance.INSIGNIFICANT;
        if (rank > HIGH_THRESHOLD) {
            level = Significance.HIGH;
        }
        if (rank > EXTREME_THRESHOLD) {
            level = Significance.EXTREME;
        }
        return level;
    }

    @Override
    public DenseMatrix2 getDefaultContext() {
        // Depends on inverse, which is null until transform runs after construction or reset.
        return getSource().inverse2();
    }

    @Override
    public Expression2 getSource() {
        return inverse;
    }

    @Override
    public DenseMatrix2 translate(DenseMatrix2 context) {
        return Expression2.normalizedColumns(inverse, context);
    }

    @Override
    public void reset() {
        // Clearing inverse and setting firstStep makes the next transform rebuild the identity and
        // rescale it on the first update; the second model is reset with it.
        inverse = null;
        gradient = null;
        firstStep = true;
        lastPoint = null;
        recentNorms.clear();
        active = true;
        failed = false;
        secondModel.reset();
    }
}
