package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.google.common.graph.MutableGraph;

/**
 * A directed graph of named nodes, which {@link TopologicalSorter} orders: the nodes in the order they were
 * given, and the edges from each node to those that follow it.
 */
class Graph {

	final List<String> nodes = new ArrayList<>();

	final MutableGraph<String> edges = com.google.common.graph.GraphBuilder.directed().allowsSelfLoops(true).build();
}
