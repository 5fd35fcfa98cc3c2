package com.quarelia.datamodel;

/**
 * A node of a graph, as a {@link NodeEntry} holds it with its enabled state.
 */
public interface GraphNode {
}
