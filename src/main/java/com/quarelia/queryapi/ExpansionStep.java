package com.quarelia.queryapi;

/**
 * One step that a {@link SourceExpander} applies to each source node after wrapping it: returns the node, or the
 * query that replaces it.
 */
@FunctionalInterface
public interface ExpansionStep {

    QueryNode expand(NodeResolver resolver, SourceNode source, TraceNode trace);
}
