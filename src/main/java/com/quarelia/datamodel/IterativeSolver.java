package com.quarelia.datamodel;

import com.quarelia.util.Throttle;

/**
 * Repeatedly computes the MetricCalculator's residual for the current parameters, passes it to
 * the distance function and updates the ThresholdFunction, until the step limit is reached or the
 * squared change of the parameters between two steps is no longer above the tolerance.
 */
public class IterativeSolver extends AbstractFunctionTask<MetricCalculator> {

    protected static final int MAX_ITERATIONS = 1000;
    protected static final int EXTREME_THRESHOLD = 10_000;
    private final AbstractDoubleFunction distance;
    private final int maxIterations;
    private final double tolerance;
    private ThresholdFunction model;
    private final MetricCalculator calculator;

    public IterativeSolver(final MetricCalculator mc) {
        this(mc,
            new DefaultDistanceFunction(),
            25,
            BoundMode.WEAK.value,
            null);
    }

    public IterativeSolver(final MetricCalculator mc, AbstractDoubleFunction distance, int maxSteps, double maxTolerance, ValueSink sink) {
        super(mc, sink);
        this.distance = distance;
        this.maxIterations = maxSteps;
        this.tolerance = maxTolerance;
        this.calculator = mc;
    }

    /**
     *
     * @return the parameters reached after the last step
     */
    public @Override DenseMatrix2 createResult() {
        DenseMatrix2 params = DenseMatrix2.filled(calculator.getLowerBound().getColumns(), 1, 1.0);
        model = new ThresholdFunction(calculator, params);
        int currentStep = 0; // to keep track where we are
        // initialise the difference to maximum possible value
        double distanceNormSquared = Double.MAX_VALUE;
        DenseMatrix2 previousParameters = null;
        DenseMatrix2 currentParams = null;
        Throttle throttle = new Throttle();
        // loop until reach maxSteps or maxTolerance is met
        while (currentStep < maxIterations && distanceNormSquared > tolerance) {
            throttle.tick();
            currentParams = model.getState().getVector();
            // the calculator computes the residual for the current params
            DenseMatrix2 residual = calculator.toScaled(currentParams);
            distance.accept(residual);
            // update full state with current distance/residual
            model.setParameters(residual);
            if (previousParameters == null) {
                previousParameters = currentParams;
            } else {
                distanceNormSquared = 0.0d;
                // primitive way to calculate the L2 norm²
                for (int i = 0; i < currentParams.getRows(); i++) {
                    distanceNormSquared += Math.pow(Math.abs(previousParameters.get(0, i) - currentParams.get(0, i)), 2);
                }
            }
            // always update the currentParams as the previousParams
            previousParameters = currentParams;
            currentStep++;
        }
        return currentParams;
    }

    public @Override Significance levelOf(int i) {
        Significance level = Significance.INSIGNIFICANT;
        if (i > EXTREME_THRESHOLD) {
            level = Significance.EXTREME;
        }
        return level;
    }

    public @Override VectorStatsResult getColumn(int col) {
        if (model == null) {
            getState();
        }
       return this.model.getColumn(col);
    }
}
