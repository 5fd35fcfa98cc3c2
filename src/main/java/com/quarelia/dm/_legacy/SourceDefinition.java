package com.quarelia.dm._legacy;

/**
 * The definition of a data source that a SourceHolder holds.
 */
public interface SourceDefinition {
}
