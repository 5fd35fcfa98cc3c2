package com.quarelia.datamodel;

/**
 * When an optimisation run is cut short ({@link BoundPair}, read by {@link OptimisingWrapper}): {@link #EARLY}
 * moves the wrapper on to its wide routine as soon as a batch has converged, not only when the routine is finished.
 */
public enum ViewContext2 {
	EARLY
}
