package com.quarelia.datamodel;

/**
 * The state of a run of the anomaly-detection routine ({@link QuerySource#createState()}); the routine keeps nothing
 * in it.
 */
public class AnomalyState {

	public AnomalyState() {
	}
}
