package com.quarelia;

/**
 * A node of the user interface or of an expression tree that holds the values of a binding,
 * and that the components within it look up.
 */
public interface ValueNode {
}
