package com.quarelia;

/**
 * The confidence tier of a suggested field name: kept as it is, to be reviewed by a person, or to be suggested again.
 */
public enum HealthTier {
	healthy,
	humanReview,
	rerun
}
