package com.quarelia.datamodel;

/**
 * One item that an {@link ItemFinder} found in a table: the resolved path to it.
 */
public interface ResolvedPath {

}
