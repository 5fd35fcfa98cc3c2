package com.quarelia.queryapi;

/**
 * The node types choices of the bean model.
 */
public enum NodeTypes {
    APPEND
}
