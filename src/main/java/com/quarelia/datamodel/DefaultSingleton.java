/*
 * Exposes one shared DefaultSingleton, a StockDataFetcher reachable only through INSTANCE.
 */
package com.quarelia.datamodel;

public class DefaultSingleton extends StockDataFetcher {

    private DefaultSingleton() {
    }

    public static final DefaultSingleton INSTANCE = new DefaultSingleton();

}
