package com.quarelia;

/**
 * The geometry type of a table's position columns under the name the service fetcher uses:
 * the same statics as {@link GeoUtils}.
 */
public class PositionLookup extends GeoUtils {
}
