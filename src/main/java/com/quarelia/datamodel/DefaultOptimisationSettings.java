/*
 * Single shared instance; the private constructor prevents creating any other.
 */
package com.quarelia.datamodel;

public class DefaultOptimisationSettings extends StockDataFetcher {

    /** Shared instance. */
    public static final DefaultOptimisationSettings INSTANCE = new DefaultOptimisationSettings();

    private DefaultOptimisationSettings() {}
}
