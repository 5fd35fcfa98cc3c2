package com.quarelia.datamodel;

import java.util.List;

/**
 * The data that a model is fitted to, as {@link AbstractModel} hands it out: the feature and target matrices, the
 * categories of the data and the seed of its sampling.
 */
public interface ModelAccess extends NumericalJacobian {

	DenseMatrix2 getFeatures();

	DenseMatrix2 getTargets();

	List<Limit> getCategories();

	long getSeed();
}
