/*
 * Builds a timed payload store from a dimension count and resolution.
 */
package com.quarelia.datamodel;

public interface ApproximatorFactory<APPROXIMATOR extends TimedPayloadStore<PAYLOAD>, PAYLOAD> {
	public APPROXIMATOR create (int dimensions, int resolution);
}
