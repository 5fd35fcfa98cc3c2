package com.quarelia.queryapi;

/**
 * A query node whose named inputs are looked up by name ({@link MapBackedLookup}): the results
 * of its inputs are kept in a map under the input's name.
 */
public abstract class ResourceView extends NamedMultiInputOperation {
}
