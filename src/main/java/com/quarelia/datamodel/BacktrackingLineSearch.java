/*
 * Chooses a step length along a search direction by testing trial points. The step starts at
 * initialStep and shrinks when the objective falls by less than the sufficient-decrease share of
 * the predicted drop. It grows when the objective falls by more than the curvature share, and the
 * search stops once the fall lies between the two or maxIterations runs out. The objective is
 * scaled by the negated effect of the objective direction before both tests. similarity, tryStep
 * and computeTrialPoint all share currentStep.
 */
package com.quarelia.datamodel;

public class BacktrackingLineSearch implements SimilarityMeasure {

	private final double sufficientDecrease;
	private final double curvatureLimit;
	private final double shrinkFactor;
	private final double growFactor;

	private final double initialStep;
	private final NumericGradient model;
	private final int maxIterations;
	private final double direction;
	private double currentStep;

	public BacktrackingLineSearch(final NumericGradient lineSearchModel, int maxIterations) {
		// Defaults are a sufficient-decrease factor of 0.2, a curvature limit of 0.8, a shrink
		// factor of 0.5, a grow factor of 1.5 and an initial step of 1.
		this(lineSearchModel, Dataset.MINIMISE, 0.2, 0.8, 0.5, 1.5, 1, maxIterations);
	}

	public BacktrackingLineSearch(final NumericGradient lineSearchModel, Dataset objectiveDirection, int maxIterations) {
		this(lineSearchModel, objectiveDirection, 0.2, 0.8, 0.5, 1.5, 1, maxIterations);
	}

	public BacktrackingLineSearch(final NumericGradient lineSearchModel, Dataset objectiveDirection,
			final double sufficientDecrease, final double curvatureLimit,
			final double shrinkFactor, final double growFactor,
			final double initialStep, int maxIterations) {
		this.sufficientDecrease = sufficientDecrease;
		this.curvatureLimit = curvatureLimit;
		this.shrinkFactor = shrinkFactor;
		this.growFactor = growFactor;
		this.initialStep = initialStep;
		this.model = lineSearchModel;
		this.maxIterations = maxIterations;
		this.direction = -objectiveDirection.effect;
	}

	@Override
	public double similarity(
			final DenseMatrix2 x,
			final DenseMatrix2 descentDirection) {
		currentStep = initialStep;
		boolean Loop0 = false;
		final double fx0 = model.apply(x) * direction;
		final DenseMatrix2 gradient = model.gradient(x);
		// The projection is the scaled gradient dotted with the search direction; for a descent
		// direction it is negative, which makes both thresholds in tryStep positive.
		final double projection = descentDirection.multiply(gradient.scale(direction).transpose()).scalarValue();
		// When the limit is reached without acceptance, the step last shrunk or grown is returned
		// without being tested.
		for (int i = 0; i < maxIterations && !Loop0; i++) {
			Loop0 = tryStep(x, descentDirection,
					Loop0, fx0, projection, gradient);
		}
		return currentStep;
	}

	protected boolean tryStep(final DenseMatrix2 x,
			final DenseMatrix2 descentDirection, boolean Loop0,
			final double fx0, final double projection,
			final DenseMatrix2 gradient) {
		final DenseMatrix2 trialPoint = computeTrialPoint(x, descentDirection, gradient);
		final double decrease = fx0 - model
				.apply(trialPoint) * direction;
			// Example with step 1 and projection -10: the thresholds are 2 and 8. A decrease of 1
			// shrinks the step to 0.5, a decrease of 9 grows it to 1.5, and a decrease of 5
			// accepts the step.
			final double sufficientDepth = -currentStep
					* sufficientDecrease * projection;
			final double curvatureDepth = -currentStep
					* curvatureLimit * projection;
			// check descent sufficiency
			if (sufficientDepth > decrease) {
				currentStep *= shrinkFactor;
			} else 
			// check curvature sufficiency
			if (decrease > curvatureDepth) {
				currentStep *= growFactor;
			} else {
				Loop0 = true;
			}
		return Loop0;
	}

	protected DenseMatrix2 computeTrialPoint(final DenseMatrix2 x,
			final DenseMatrix2 descentDirection, final DenseMatrix2 gradient) {
		DenseMatrix2 trialPoint = x.add(descentDirection.scale(currentStep));
		return trialPoint;
	}

	@Override
	public Significance levelOf(int i) {
		return Significance.NONE;
	}

	@Override
	public void reset() {
		// similarity always starts again from initialStep, so this only changes what currentStep
		// holds between searches.
		currentStep = 0;
	}

}
