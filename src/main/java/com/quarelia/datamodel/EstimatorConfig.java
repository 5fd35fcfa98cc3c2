package com.quarelia.datamodel;

/**
 * The settings of an estimator of a model's sensitivity ({@link FisherInformationEstimator}): the model, the transform
 * of its inputs, the tolerance and the direction of the optimisation - the settings of an optimiser
 * ({@link OptimizerConfig}) under the names the estimator reads them by.
 */
public class EstimatorConfig extends OptimizerConfig {

	public EstimatorConfig(final Countable model, final ValueTransform transform, final double tolerance, final Dataset effect) {
		super(model, transform, tolerance, effect);
	}

	/** The model whose sensitivity is estimated (the objective). */
	public Countable getModel() {
		return getObjective();
	}

	/** The direction of the optimisation, whose {@code effect} is the sign of the model's outputs. */
	public Dataset getSettings() {
		return getEffect();
	}

	/** The transform of the estimator's inputs. */
	public ValueTransform getTransform() {
		return getSecondModel();
	}
}
