package com.quarelia.datamodel;

/**
 * A fitted model that a {@link ModelHolder} exposes: the statistics of the values it was fitted to.
 */
public interface Model extends Statistics<Number> {
}
