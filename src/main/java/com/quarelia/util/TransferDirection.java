package com.quarelia.util;

/**
 * The direction of a transfer over the network, which {@link BandwidthLimiter} throttles to its own rate.
 */
public enum TransferDirection {
	DOWNLOAD,
	UPLOAD
}
