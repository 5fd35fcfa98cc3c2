package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the edges of each node of a {@link SparseGraph} stand in the graph's list of edges.
 */
public class PositionIndex {

	private final List<List<Long>> positions = new ArrayList<>();

	void add(final int node, final long position) {
		while (positions.size() <= node) {
			positions.add(new ArrayList<Long>());
		}
		positions.get(node).add(position);
	}

	/** The number of edges of the node, or null when it has none. */
	Integer count(final int node) {
		return node < positions.size() && !positions.get(node).isEmpty() ? positions.get(node).size() : null;
	}

	/** The position of the node's edge of the given number, from 0. */
	public long getPosition(final int node, final int edge) {
		return positions.get(node).get(edge);
	}
}
