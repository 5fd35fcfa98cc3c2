package com.quarelia.datamodel;

public interface DataView {
	double getValue();
	double getScore();

	/** The estimate's error: the score, under the name that KrigingSampler reads it by. */
	default double getError() {
		return getScore();
	}
}
