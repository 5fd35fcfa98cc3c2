package com.quarelia.queryapi;

/**
 * A group that query nodes are computed in: the context that {@link SingletonSource} names its one query node
 * with (a {@link ContextualQueries} of groups).
 */
public interface GroupDefinition {
}
