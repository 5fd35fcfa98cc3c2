package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The connectivity matrix of a network ({@link PageRankCalculator}): for each node the edges that come into it, each
 * as the node it comes from and its weight, and the number of edges that go out of each node.
 */
public class SparseGraph {

	private final int nodeCount;
	private final int[] outDegrees;
	private final List<NumericPair> entries = new ArrayList<>();
	private final PositionIndex positions = new PositionIndex();

	public SparseGraph(final int nodeCount) {
		this.nodeCount = nodeCount;
		this.outDegrees = new int[nodeCount];
	}

	/** Adds the edge from one node to another with its weight. */
	public void addEdge(final int from, final int to, final Double weight) {
		positions.add(to, entries.size());
		entries.add(new NumericPair(from, weight));
		outDegrees[from]++;
	}

	public PositionIndex getPositions() {
		return positions;
	}

	/** The number of edges into the node, or null when it has none. */
	public Integer getConnectionCount(final int node) {
		return positions.count(node);
	}

	/** The edge at the position that {@link PositionIndex#getPosition} gives. */
	public NumericPair getEntry(final long position) {
		return entries.get((int) position);
	}

	public int getOutDegree(final int node) {
		return outDegrees[node];
	}

	public int getNodeCount() {
		return nodeCount;
	}
}
