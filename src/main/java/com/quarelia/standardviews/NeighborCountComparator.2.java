package com.quarelia.standardviews;

import edu.uci.ics.jung.graph.Graph;

import java.util.Comparator;

class NeighborCountComparator implements Comparator {
	
	final Graph graph;
	NeighborCountComparator(Graph graph) {
		this.graph = graph;
	}

	@Override
	public int compare(Object o1, Object o2) {
		
		com.quarelia.standardviews.common.GraphNode v1 = 
			(com.quarelia.standardviews.common.GraphNode)o1;
		com.quarelia.standardviews.common.GraphNode v2 = 
			(com.quarelia.standardviews.common.GraphNode)o2;
		
		//get the number of neighbors each vertex has
		int v1_neighbors = this.graph.getNeighbors(v1).size();
		int v2_neighbors = this.graph.getNeighbors(v2).size();
		
		// most neighbors first
		return new Integer(v2_neighbors).compareTo(v1_neighbors);
	}
}
