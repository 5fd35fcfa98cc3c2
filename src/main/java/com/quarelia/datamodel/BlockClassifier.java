package com.quarelia.datamodel;

/**
 * A kind of block that a workflow graph (DependencyOrder) picks its blocks by: true for the blocks of
 * the kind.
 */
public interface BlockClassifier {

	boolean isInstance(Block<?> block);
}
