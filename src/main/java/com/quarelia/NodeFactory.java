package com.quarelia;

/**
 * Makes the tree node that holds one item of a node tree.
 */
public interface NodeFactory<N> {

	N createNode(Object item);
}
