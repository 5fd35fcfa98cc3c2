package com.quarelia.queryapi;

/**
 * The query node types choices of the bean model.
 */
public enum QueryNodeTypes {
    JOIN
}
