package com.quarelia.datamodel;

/**
 * A source of the values of a request's parameters, over which {@link ParameterProviderAdapter} maps parameter
 * values.
 */
interface ParameterProvider {
}
