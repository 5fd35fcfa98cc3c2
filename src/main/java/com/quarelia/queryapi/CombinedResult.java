package com.quarelia.queryapi;

/**
 * The combined result choices of the bean model.
 */
public enum CombinedResult {
    FACT_IMPLIES_PROPOSITION,
    FACT_IMPLIES_NOT_PROPOSITION,
    NONE
}
