package com.quarelia.datamodel;

/**
 * The states of a script's transaction: created, joined by the script, and
 * the three ends it can come to.
 */
public enum TransactionState {
	CREATED,
	ACTIVE,
	COMMITTED,
	CANCELLED,
	FAILED;

	/** Whether the transaction has ended and can no longer change. */
	public boolean isFinal() {
		return this == COMMITTED || this == CANCELLED || this == FAILED;
	}
}
