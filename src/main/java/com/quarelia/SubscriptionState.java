package com.quarelia;

/**
 * The state of a subscription.
 */
public enum SubscriptionState {
	UNKNOWN,
	ACTIVE,
	INACTIVE
}
