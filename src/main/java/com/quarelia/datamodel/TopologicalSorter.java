/*
 * Orders a graph's nodes depth-first. run keeps visiting the last pending node, and visit recurses
 * into successors before putting the node at the front of order, so each node comes ahead of every
 * node reachable from it. A node met again while still on the current path is skipped, so a cycle
 * ends the recursion.
 */
package com.quarelia.datamodel;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

class TopologicalSorter {
	
	final Graph graph;
	
	TopologicalSorter(final Graph graph) {
		this.graph = graph;
		
		this.pending = new LinkedList<>(this.graph.nodes);
		this.done = new LinkedHashSet<>();
		this.visiting = new LinkedHashSet<>();
		this.order = new LinkedList<>();
	}
	
	LinkedList<String> pending;
	LinkedHashSet<String> done;
	LinkedHashSet<String> visiting;
	List<String> order;
	
	void run() {
		while (!this.pending.isEmpty()) {
			visit(this.pending.getLast());
		}
	}
	
	void visit(final String node) {
		if (this.done.contains(node)) {
			return;
		}
		
		if (this.visiting.contains(node)) {
			return;
		}
		
		this.visiting.add(node);
		for (final String neighbour : this.graph.edges.successors(node)) {
			visit(neighbour);
		}
		this.visiting.remove(node);
		
		this.done.add(node);
		this.pending.remove(node);
		this.order.add(0, node);
	}
	
}
