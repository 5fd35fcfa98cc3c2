package com.quarelia;

/**
 * The region of this machine as the geolocation service answers it for a {@link CloudRequest}, or its failure:
 * CloudProviderLookup asks the clouds in the order of the region.
 */
enum DataNode2 {

	TIMEOUT_OR_ERROR, GEOLOCATION_UNKNOWN, GEOLOCATION_ASIA, GEOLOCATION_USA
}
