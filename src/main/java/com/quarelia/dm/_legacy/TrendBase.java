package com.quarelia.dm._legacy;

/**
 * The base of the Twitter trend fetcher ({@link TrendFetcher}), whose loads are all static.
 */
public abstract class TrendBase {
}
