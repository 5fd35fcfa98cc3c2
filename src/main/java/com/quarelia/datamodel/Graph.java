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

	/** Adds the node (once) to the graph. */
	void addNode(final String node) {
		if (this.edges.addNode(node)) {
			this.nodes.add(node);
		}
	}

	/** Adds the edge from {@code from} to {@code to}, and both nodes. */
	void addEdge(final String from, final String to) {
		addNode(from);
		addNode(to);
		this.edges.putEdge(from, to);
	}
}
