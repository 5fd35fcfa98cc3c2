package com.quarelia.datamodel;

/**
 * A value that stands for no value: a document writes it as NULL (see {@link ValueFactory}).
 */
public final class NullValue {
}
