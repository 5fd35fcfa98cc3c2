package com.quarelia;

/**
 * Where an {@link InputValue}'s value came from, in the order of InputValue's {@link SourceField} annotations (their
 * source values query, user, assumption, calculation): a query's result (query_id), the user's words (quote), an
 * interpretation (basis) or a prior calculation (calc_id). The order fixes InputValue's hash.
 */
public enum SourceKind {
	DATABASE,
	MANUAL,
	INTERPRETATION,
	CALCULATION
}
