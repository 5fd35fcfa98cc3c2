package com.quarelia.datamodel;

/**
 * A block result that carries the statistics of its fitted model ({@link ResultProvider2}).
 */
public interface ProviderFeature {

	ModelStats getStats();
}
