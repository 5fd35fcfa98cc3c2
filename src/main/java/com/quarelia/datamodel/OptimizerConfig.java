package com.quarelia.datamodel;

/**
 * The configuration of a {@link StepOptimizer}: the objective model whose value at a point is the gradient that the
 * optimizer drives to zero, the model whose value gives the search direction, the tolerance on the norm of the
 * gradient at which the search stops, and the direction of the optimisation.
 */
public class OptimizerConfig implements ObjectiveFunction {

    /**
     * The norm of the gradient below which the optimizer counts the search as converged.
     */
    public static final double DEFAULT_TOLERANCE = 1e-6;

    private final Countable objective;

    private final ValueTransform secondModel;

    private final double tolerance;

    private final Dataset effect;

    /**
     * The configuration that minimises the function: both models are the function's gradient.
     */
    public OptimizerConfig(final TypedDataSource function) {
        this(new GradientModel(function), DEFAULT_TOLERANCE, Dataset.MINIMISE);
    }

    private OptimizerConfig(final GradientModel gradient, final double tolerance, final Dataset effect) {
        this(gradient, gradient, tolerance, effect);
    }

    public OptimizerConfig(final Countable objective, final ValueTransform secondModel, final double tolerance, final Dataset effect) {
        this.objective = objective;
        this.secondModel = secondModel;
        this.tolerance = tolerance;
        this.effect = effect;
    }

    public Countable getObjective() {
        return objective;
    }

    public ValueTransform getSecondModel() {
        return secondModel;
    }

    public double getTolerance() {
        return tolerance;
    }

    @Override
    public Dataset getEffect() {
        return effect;
    }

    /**
     * The gradient of a function as a model of its points: the value at a point is the gradient there.
     */
    private static final class GradientModel implements Countable, ValueTransform {

        private final TypedDataSource function;

        GradientModel(final TypedDataSource function) {
            this.function = function;
        }

        @Override
        public int getCount() {
            return function.getCount();
        }

        @Override
        public DenseMatrix2 evaluate(final DenseMatrix2 point) {
            return function.gradient(point);
        }

        @Override
        public DenseMatrix2 transform(final DenseMatrix2 value) {
            return function.gradient(value);
        }

        @Override
        public void reset() {
            // the gradient keeps no state between searches
        }
    }
}
