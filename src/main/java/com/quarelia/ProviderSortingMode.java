package com.quarelia;

/**
 * What a routing provider sorts the providers of a model by when it picks one for a request.
 */
public enum ProviderSortingMode {
	PRICE,
	THROUGHPUT,
	LATENCY
}
