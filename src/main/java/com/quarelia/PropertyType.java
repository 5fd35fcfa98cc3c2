package com.quarelia;

/**
 * The vendor type of a connection (returned by the connection options' getVendorType): a {@link DatabaseType}.
 */
public abstract class PropertyType<T> extends DatabaseType<T> {
}
