package com.quarelia;

/**
 * Thrown when a metered action is refused because the customer's subscription is not active (BillingService).
 */
public class InactiveSubscriptionException extends Exception {

	private static final long serialVersionUID = 1L;

	public InactiveSubscriptionException(String message) {
		super(message);
	}
}
