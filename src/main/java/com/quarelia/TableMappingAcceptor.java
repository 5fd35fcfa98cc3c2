package com.quarelia;

/**
 * Decides whether a table mapping applies.
 */
public interface TableMappingAcceptor {

	boolean accept(ResolverBase tableMapping);
}
