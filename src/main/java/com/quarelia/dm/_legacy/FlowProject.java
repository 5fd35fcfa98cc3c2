package com.quarelia.dm._legacy;

/**
 * The settings of the project that a flow ({@link FlowPanel}) shows, which its block rows read: whether the data of
 * its sources is sampled.
 */
public class FlowProject {

	private final DataSampling sampling = new DataSampling();

	/** Whether the sources of the project read a sample of their data. */
	public DataSampling getSampling() {
		return sampling;
	}
}
