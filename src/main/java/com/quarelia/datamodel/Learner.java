package com.quarelia.datamodel;

/**
 * A model that learns from input rows and can be merged with, and compared
 * to, another learner of its kind.
 *
 * @param <SELF> the learner's own type
 */
public interface Learner<SELF> {

	DenseMatrix2 getResult();

	void setInput(DenseMatrix2 input);

	SELF merge(SELF other);

	double distance(SELF other);
}
