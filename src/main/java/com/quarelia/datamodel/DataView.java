package com.quarelia.datamodel;

public interface DataView {
	double getValue();
	double getScore();

	/** The estimate's error: the first-commit name of the score (AbstractTimedTask's value was getError()). */
	default double getError() {
		return getScore();
	}
}
