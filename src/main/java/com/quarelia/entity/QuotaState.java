package com.quarelia.entity;

/**
 * Whether a folder keeps within its disk quota.
 */
public enum QuotaState {
	VALID,
	EXCEEDED
}
